/*
 * Permission callback for the settings view: a denial is ignored, and completion retries
 * checkAndStartListening on the owner.
 */
package unnamed;

import java.util.Set;

final class ScoStateListener implements PermissionCallback {

    final L2lSettingsView owner;

    public ScoStateListener(L2lSettingsView view) {
        this.owner = view;
    }

    @Override
    public void onPermissionsDenied(Set<String> permissions) {
    }

    @Override
    public void onComplete() {
        owner.checkAndStartListening();
    }
}
