/*
 * When a dialog is cancelled, the activity that showed it is finished and its task removed. The
 * stored type picks which of ten dialog activity classes the activity is cast to before
 * finishAndRemoveTask is called. Types 0 to 8 each name one activity, and every other value falls
 * to the user-feedback dialog activity. Type and activity are fixed at construction, so one
 * instance serves one dialog.
 */
package unnamed;

import android.content.DialogInterface;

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
 * The type passed at construction must match the activity's class, or the cast in onCancel fails.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final BaseSoundAmplifierActivity activity;
    private final int type;

    @Override
    public final void onCancel(DialogInterface dialog) {
        // A mismatched pair throws ClassCastException; for example, type 3 paired with a
        // LandingDialogActivity instance fails, because 3 expects the tutorial activity.
        switch (type) {
            case 0
                : {
                ((EnrollmentVoiceLostDialogActivity)this.activity).finishAndRemoveTask();
                return;
            }
            case 1
                : {
                ((AccessibilitySettingsDialogActivity)this.activity).finishAndRemoveTask();
                return;
            }

            case 2 : {
                ((FailedMicRequestDialogActivity)this.activity).finishAndRemoveTask();
                return;
            }
        



        
        case 3 : {
            ((L2LTutorialDialogActivity)this.activity).finishAndRemoveTask();
            return;
        }


        case 4 : {
            ((LandingDialogActivity)this.activity).finishAndRemoveTask();
            return;
        }
        case 5: {
            ((PermissionDialogActivity)this.activity).finishAndRemoveTask();
            return;
        }
        case 6 : {
            ((RemoveEnrollVoiceDialogActivity)this.activity).finishAndRemoveTask();
            return;
        }
        case 7: { 
            ((ShowAppIconDialogActivity)this.activity).finishAndRemoveTask();
            return;
        }
        case 8: { 
            ((UnplugDialogActivity)this.activity).finishAndRemoveTask();
            return;
        }
        // Negative values and anything from 9 up land here, making the user-feedback activity the
        // catch-all.
        default: {
            ((UserFeedbackDialogActivity)this.activity).finishAndRemoveTask();
            return;
        }
        }
    }
 
        public DialogCancelListener(BaseSoundAmplifierActivity activity, int i) {
            type = i;
            this.activity = activity;
    }
}
