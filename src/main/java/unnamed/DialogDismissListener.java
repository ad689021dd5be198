/*
 * Handles a dialog button click by cancelling the dialog, whichever button was pressed. Type
 * numbering differs from DialogCancelListener: here 3 is the landing dialog, there is no tutorial
 * case, and the default is the unplug dialog. The same integer therefore does not name the same
 * dialog in both listeners.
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

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    private final int type;
    /**
     * The which argument is ignored, so the positive, negative and neutral buttons all behave
     * alike.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
            switch (type) {
       case 0
           : {
         int marker = EnrollmentVoiceLostDialogActivity.NO_RESULT;
         // cancel(), unlike dismiss(), also fires the dialog's OnCancelListener, which lets a
         // DialogCancelListener attached to the same dialog finish its activity.
         dialog.cancel();
         return;
       }
       case 1
           : {
        int marker = AccessibilitySettingsDialogActivity.NO_RESULT;
        dialog.cancel();
        return;
      }
      case 2
          : {

        int marker = FailedMicRequestDialogActivity.NO_RESULT;
        dialog.cancel();
        return;
      }
      case 3: {
        int marker = LandingDialogActivity.NO_RESULT;
        dialog.cancel();
        return;
      }
      case 4: {
        int marker = PermissionDialogActivity.NO_RESULT;
        dialog.cancel();
        return;
      }
      case 5: {
        int marker = RemoveEnrollVoiceDialogActivity.NO_RESULT;
        dialog.cancel();
        return;
      }
      case 6: {
        int marker = ShowAppIconDialogActivity.NO_RESULT;
        dialog.cancel();
        return;
      }
      // Reached for types 7 and above and for negative types.
      default: {
        int marker = UnplugDialogActivity.DEFAULT_FEEDBACK_TYPE;
        dialog.cancel();
        return;
      }
    }
  }
  public DialogDismissListener(int a) { 
      this.type = a;
  }
}
