/*
 * Performs one button action chosen by actionId against an untyped target, which each case casts
 * to the type it needs. Most cases act and then cancel the dialog so its cancel listener runs as
 * well. Case 5 leaves the dialog open, and ids with no case of their own, 1 included, run the
 * target as a Runnable.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.google.android.accessibility.soundamplifier.ui.dialog.AccessibilitySettingsDialogActivity;
import com.google.android.accessibility.soundamplifier.ui.dialog.PermissionDialogActivity;
import com.google.android.accessibility.soundamplifier.ui.dialog.RemoveEnrollVoiceDialogActivity;

public final class DialogClickHandler implements DialogInterface.OnClickListener {

  private final int actionId;
  public final Object target;

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Every case except 5 calls cancel(), which runs any OnCancelListener.
    switch (actionId) {
      case 0: {
        Intent i;
        i = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        // NEW_TASK makes the accessibility settings screen open in its own task.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ((AccessibilitySettingsDialogActivity) target).startActivity(i);
        dialog.cancel();
        return;
      }
      case 2: {
        PermissionDialogActivity activity = (PermissionDialogActivity) target;
        Intent i = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package",
                activity.getPackageName(), (String) null));
        i.addFlags(1350565888);
        activity.startActivity(i);
        dialog.cancel();
        return;
      }
      // The flag is set before cancel() so it is already in place when the cancel path runs.
      case 3: {
        ((RemoveEnrollVoiceDialogActivity) target).userFeedback = true;
        dialog.cancel();
        return;
      }
      case 4: {
        // The target must be a Context here.
        SettingsUtil.setLauncherEnabled((Context) target, true);
        dialog.cancel();
        return;
      }
      case 5: {
        Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
              .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
              .setData(Uri.parse("package:" + ((Context) target).getPackageName()))
              .addCategory(Intent.CATEGORY_DEFAULT);
        Bundle args = new Bundle();
        // Nests this argument Bundle under the show_fragment_args extra of the app-details intent.
        args.putString(":settings:fragment_args_key", "permission_settings");
        settings.putExtra(":settings:show_fragment_args", args);
        ((Context) target).startActivity(settings);
        return;
      }
      // Reached for 1 and for every id without a case; the target must be a Runnable, and the
      // dialog is not cancelled here.
      default: {
        ((Runnable) target).run();
        return;
      }
    }
  }

  public DialogClickHandler(Object target, int actionId) {
    this.actionId = actionId;
    this.target = target;
  }
}
