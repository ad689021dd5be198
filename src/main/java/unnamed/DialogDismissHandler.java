/*
 * Makes any button click simply cancel the dialog, so whatever OnCancelListener the dialog has
 * takes over from there. Each branch reads one dialog class's DEFAULT_VALUE and then cancels, so
 * the visible outcome is the same for every index.
 */
package unnamed;

import android.content.DialogInterface;

import com.google.android.accessibility.soundamplifier.ui.dialog.AccessibilitySettingsDialogActivity;
import com.google.android.accessibility.soundamplifier.ui.dialog.EnrollmentVoiceLostDialogActivity;
import com.google.android.accessibility.soundamplifier.ui.dialog.FailedMicRequestDialogActivity;
import com.google.android.accessibility.soundamplifier.ui.dialog.LandingDialogActivity;
import com.google.android.accessibility.soundamplifier.ui.dialog.PermissionDialogActivity;
import com.google.android.accessibility.soundamplifier.ui.dialog.RemoveEnrollVoiceDialogActivity;
import com.google.android.accessibility.soundamplifier.ui.dialog.ShowAppIconDialogActivity;
import com.google.android.accessibility.soundamplifier.ui.dialog.UnplugDialogActivity;

/**
 * Handler for dialog clicks that cancels the dialog.
 */
public final class DialogDismissHandler implements DialogInterface.OnClickListener {

  /**
   * The numbering differs from DialogCancelHandler's: here 0 is EnrollmentVoiceLostDialogActivity
   * and 1 is AccessibilitySettingsDialogActivity, while there they are 2 and 0.
   */
  private final int dialogIndex;

  public DialogDismissHandler(int dialogId) {
    this.dialogIndex = dialogId;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Calling cancel() rather than dismiss() is what makes the dialog's cancel listeners fire.
    switch (dialogIndex) {
      case 0: {
        int value = EnrollmentVoiceLostDialogActivity.DEFAULT_VALUE;
        dialog.cancel();
        return;
      }
      case 1: {
        int value = AccessibilitySettingsDialogActivity.DEFAULT_VALUE;
        dialog.cancel();
        return;
      }
      case 2: {
        int value = FailedMicRequestDialogActivity.DEFAULT_VALUE;
        dialog.cancel();
        return;
      }
      case 3: {
        int value = LandingDialogActivity.DEFAULT_VALUE;
        dialog.cancel();
        return;
      }
      case 4: {
        int value = PermissionDialogActivity.DEFAULT_VALUE;
        dialog.cancel();
        return;
      }
      case 5: {
        int value = RemoveEnrollVoiceDialogActivity.DEFAULT_VALUE;
        dialog.cancel();
        return;
      }
      case 6: {
        int value = ShowAppIconDialogActivity.DEFAULT_VALUE;
        dialog.cancel();
        return;
      }
      // Index 7 and any other unlisted value, negatives included, land here with
      // UnplugDialogActivity.
      default: {
        int value = UnplugDialogActivity.DEFAULT_VALUE;
        dialog.cancel();
        return;
      }
    }
  }
}
