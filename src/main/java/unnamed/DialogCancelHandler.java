/*
 * Turns a dialog's cancel into closing its host: actionId picks the class the stored target is
 * cast to. For most ids the host activity is finished and its task removed, while id 1 forwards
 * the cancel to a DialogFragment instead. The id and the constructor must match, because a
 * mismatched target fails with ClassCastException only when the dialog is cancelled.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

import com.google.android.accessibility.soundamplifier.ui.dialog.AccessibilitySettingsDialogActivity;
import com.google.android.accessibility.soundamplifier.ui.dialog.EnrollmentVoiceLostDialogActivity;
import com.google.android.accessibility.soundamplifier.ui.dialog.FailedMicRequestDialogActivity;
import com.google.android.accessibility.soundamplifier.ui.dialog.L2LTutorialDialogActivity;
import com.google.android.accessibility.soundamplifier.ui.dialog.LandingDialogActivity;
import com.google.android.accessibility.soundamplifier.ui.dialog.PermissionDialogActivity;
import com.google.android.accessibility.soundamplifier.ui.dialog.RemoveEnrollVoiceDialogActivity;
import com.google.android.accessibility.soundamplifier.ui.dialog.ShowAppIconDialogActivity;
import com.google.android.accessibility.soundamplifier.ui.dialog.UnplugDialogActivity;
import com.google.android.accessibility.soundamplifier.ui.dialog.UserFeedbackDialogActivity;

/**
 * Handler for {@link DialogInterface.OnCancelListener} that finishes an activity when the dialog
 * is cancelled, or forwards the cancel to a dialog fragment.
 */
public final class DialogCancelHandler implements DialogInterface.OnCancelListener {

  /**
   * Either a DialogFragment or a BaseAppActivity, depending on which constructor was used;
   * onCancel casts it according to actionId.
   */
  public final Object target;
  private final int actionId;

  public DialogCancelHandler(DialogFragment fragment, int actionId) {
    this.actionId = actionId;
    this.target = fragment;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    // Ids 0 and 2 to 9 each expect one specific dialog activity; any id outside 0 to 9, negative
    // ones included, reaches the default branch and expects UserFeedbackDialogActivity.
    switch (actionId) {
      case 0:
        ((AccessibilitySettingsDialogActivity) target).finishAndRemoveTask();
        break;
      case 1:
        DialogFragment baseDialogFragment = (DialogFragment) target;
        // getDialog() is null when the fragment has no dialog, and in that case the cancel is
        // dropped rather than forwarded.
        Dialog d = baseDialogFragment.getDialog();
        if (d != null) {
          baseDialogFragment.onCancel(d);
        }
        break;
      case 2:
        ((EnrollmentVoiceLostDialogActivity) target).finishAndRemoveTask();
        break;
      case 3:
        ((FailedMicRequestDialogActivity) target).finishAndRemoveTask();
        break;
      case 4:
        ((L2LTutorialDialogActivity) target).finishAndRemoveTask();
        break;
      case 5:
        ((LandingDialogActivity) target).finishAndRemoveTask();
        break;
      case 6:
        ((PermissionDialogActivity) target).finishAndRemoveTask();
        break;
      case 7:
        ((RemoveEnrollVoiceDialogActivity) target).finishAndRemoveTask();
        break;
      case 8:
        ((ShowAppIconDialogActivity) target).finishAndRemoveTask();
        break;
      case 9:
        ((UnplugDialogActivity) target).finishAndRemoveTask();
        break;
      default:
        ((UserFeedbackDialogActivity) target).finishAndRemoveTask();
        break;
    }
  }

  /**
   * Use with any id except 1, because id 1 casts the target to DialogFragment.
   */
  public DialogCancelHandler(BaseAppActivity activity, int actionId) {
    this.actionId = actionId;
    this.target = activity;
  }
}
