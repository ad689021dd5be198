/*
 * Routes a dialog click to one action, chosen by the kind code given at construction, and casts
 * the shared target to the type that kind expects. Kinds 0, 2 and 5 open system settings screens
 * and kind 1 records a list choice. Kind 3 sets a feedback flag on the target activity, kind 4
 * enables the launcher entry, and any other kind runs the target as a Runnable. Kinds 0, 2, 3 and
 * 4 cancel the dialog and kind 1 dismisses it; kind 5 and the default leave it as is.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.accessibility.soundamplifier.ui.dialog.AccessibilitySettingsDialogActivity;
import com.google.android.accessibility.soundamplifier.ui.dialog.PermissionDialogActivity;
import com.google.android.accessibility.soundamplifier.ui.dialog.RemoveEnrollVoiceDialogActivity;

public final class DialogActionClickListener implements DialogInterface.OnClickListener {
    private final int kind;
    /**
     * Its runtime type must match what the kind expects, otherwise onClick throws
     * ClassCastException.
     */
    public final Object target;

    public DialogActionClickListener(ListPreferenceDialog correctTapEvent, int i) {
        this.kind = i;
        this.target = correctTapEvent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                ((AccessibilitySettingsDialogActivity) this.target).startActivity(new Intent("android.settings.ACCESSIBILITY_SETTINGS").setFlags(268435456));
                dialog.cancel();
                return;
            case 1:
                // Picking an entry counts as a positive button click (-1).
                ((ListPreferenceDialog) this.target).clickedEntryIndex = which;
                ((PreferenceDialog) this.target).whichButtonClicked = -1;
                dialog.dismiss();
                return;
            case 2:
                PermissionDialogActivity permissionDialogActivity = (PermissionDialogActivity) this.target;
                // Opens this app's details page, using a package URI built from the target's own
                // package name.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", permissionDialogActivity.getPackageName(), null));
                intent.addFlags(1350565888);
                permissionDialogActivity.startActivity(intent);
                dialog.cancel();
                return;
            case 3:
                ((RemoveEnrollVoiceDialogActivity) this.target).userFeedback = true;
                dialog.cancel();
                return;
            case 4:
                LauncherUtils.setLauncherEnabled((Context) this.target, true);
                dialog.cancel();
                return;
            case 5:
                Context context = (Context) this.target;
                Intent addFlags = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").addFlags(268435456);
                Uri parse = Uri.parse("package:" + String.valueOf(context.getPackageName()));
                Intent addCategory = addFlags.setData(parse).addCategory("android.intent.category.DEFAULT");
                Bundle bundle = new Bundle();
                // The fragment key goes inside a nested Bundle, which is then attached to the
                // intent as one extra.
                bundle.putString(":settings:fragment_args_key", "permission_settings");
                addCategory.putExtra(":settings:show_fragment_args", bundle);
                context.startActivity(addCategory);
                // Unlike kinds 0 and 2, this kind returns without cancelling the dialog.
                return;
            default:
                ((Runnable) this.target).run();
                return;
        }
    }

    /**
     * General constructor for kinds whose target is not a ListPreferenceDialog; it sets the same
     * two fields.
     */
    public DialogActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
