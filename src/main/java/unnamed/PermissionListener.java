/*
 * Receives the outcome of a permission request: a set of denied names, or a notice that all were
 * granted.
 */
package unnamed;

import java.util.Set;

public interface PermissionListener {
    void onPermissionsDenied(Set names);


    void onPermissionsGranted();
}
