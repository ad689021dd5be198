/*
 * Calls NativeLoader.instance.initialize() when this class is first initialized.
 */
package unnamed;

public class LibraryInitHelper extends BaseSupport {
    static {
        NativeLoader.instance.initialize();
    }
}
