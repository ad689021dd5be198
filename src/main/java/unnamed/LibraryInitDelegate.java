/*
 * Calls NativeLoader.instance.initialize() when this class is first initialized.
 */
package unnamed;

public class LibraryInitDelegate extends BaseComponent {
    static {
        NativeLoader.instance.initialize();
    }
}
