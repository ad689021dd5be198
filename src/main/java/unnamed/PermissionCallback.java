package unnamed;

import java.util.Set;

public interface PermissionCallback {

    /**
     * Called when all the permissions are granted.
     */
    void onComplete();

    /**
     * Called when permissions are denied.
     *
     * @param denyPermissions Denied permissions.
     */
    void onPermissionsDenied(Set denyPermissions);
}
