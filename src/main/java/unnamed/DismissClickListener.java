/*
 * Supplies shared click listeners that cancel the dialog they are attached to, one static instance
 * per dialog activity, each told apart by an index. Every index from 0 to 8 cancels the dialog.
 * Indices 0 to 7 first read their activity's DEFAULT_VALUE, and any other index returns without
 * touching the dialog. The which argument is ignored, so one instance serves any button.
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

public final class DismissClickListener implements DialogInterface.OnClickListener {
    /**
     * These shared instances hold only an immutable index, so one object can be attached to many
     * dialogs at once.
     */
    public static final DismissClickListener accessibilitySettings = new DismissClickListener(1);
    public static final DismissClickListener enrollmentVoiceLost = new DismissClickListener(0);
    public static final DismissClickListener failedMicRequest = new DismissClickListener(2);
    public static final DismissClickListener landingPage = new DismissClickListener(3);
    public static final DismissClickListener permission = new DismissClickListener(4);
    public static final DismissClickListener removeEnrollVoice = new DismissClickListener(5);
    public static final DismissClickListener showAppIcon = new DismissClickListener(6);
    public static final DismissClickListener unplug = new DismissClickListener(7);
    private final int index;

    /**
     * Public, so callers can build an index that no static field covers, such as 8.
     */
    public DismissClickListener(int i) {
        this.index = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.index) {
            case 0: {
                int defaultValue = EnrollmentVoiceLostDialogActivity.DEFAULT_VALUE;
                // Cancel rather than dismiss, so any cancel listener set on the dialog is also
                // notified.
                dialogInterface.cancel();
                return;
            }
            case 1: {
                int defaultValue = AccessibilitySettingsDialogActivity.DEFAULT_VALUE;
                dialogInterface.cancel();
                return;
            }
            case 2: {
                int defaultValue = FailedMicRequestDialogActivity.DEFAULT_VALUE;
                dialogInterface.cancel();
                return;
            }
            case 3: {
                int defaultValue = LandingDialogActivity.DEFAULT_VALUE;
                dialogInterface.cancel();
                return;
            }
            case 4: {
                int defaultValue = PermissionDialogActivity.DEFAULT_VALUE;
                dialogInterface.cancel();
                return;
            }
            case 5: {
                int defaultValue = RemoveEnrollVoiceDialogActivity.DEFAULT_VALUE;
                dialogInterface.cancel();
                return;
            }
            case 6: {
                int defaultValue = ShowAppIconDialogActivity.DEFAULT_VALUE;
                dialogInterface.cancel();
                return;
            }
            case 7: {
                int defaultValue = UnplugDialogActivity.DEFAULT_VALUE;
                dialogInterface.cancel();
                return;
            }
            // Index 8 has no static instance and reads no activity constant before cancelling.
            case 8:
                dialogInterface.cancel();
                return;
            // For an unknown index the click has no effect and the dialog stays open.
            default:
                return;
        }
    }
}
