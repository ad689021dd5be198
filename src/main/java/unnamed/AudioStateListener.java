/*
 * Passes permission results back to AudioSettingsView: a grant re-runs ensureLandingCompleted, and
 * a denial is ignored.
 */
package unnamed;

import java.util.Set;

final class AudioStateListener implements PermissionListener {
    final AudioSettingsView owner;

    public AudioStateListener(AudioSettingsView owner) {
        this.owner = owner;
    }

    @Override
    public final void onPermissionsDenied(Set set) {
    }

    @Override
    public final void onPermissionsGranted() {
        this.owner.ensureLandingCompleted();
    }
}
