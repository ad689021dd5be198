/*
 * Finishes a mode change that waited for permissions. On grant it applies the state
 * ModeSwitcherController stored in pendingState. When two or more permissions are denied, it shows
 * a denied dialog and turns the mode off.
 */
package unnamed;

import com.google.android.accessibility.soundamplifier.R;

import java.util.Set;

/** Permission listener for mic */
final class MicPermissionListener implements PermissionListener {
  final ModeSwitcherController controller;

  public MicPermissionListener(ModeSwitcherController controller) {
    this.controller = controller;
  }

  @Override
  public final void onPermissionsGranted() {
    controller.viewModel.setCharacterState(controller.pendingState);
  }

  @Override
  public final void onPermissionsDenied(Set deniedPermissions) {
    // A single denied permission changes nothing here, so the mode stays as it was.
    if (deniedPermissions.size() >= 2) {
      ModeSwitcherController controller1 = controller;
      Runnable showBluetoothResumeFailedDialog =
          () -> {};
      PermissionController.buildDeniedDialog(
              controller1.context,
              R.string.mic_permission_disabled_title,
              R.string.mic_permission_disabled_explanation,
              showBluetoothResumeFailedDialog)
          .show();
      controller1.viewModel.setCharacterState(CharacterState.DEFAULT_OFF);
    }
  }
}
