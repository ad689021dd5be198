/*
 * Finishes at once if every required permission is already held; otherwise it requests them under
 * request code 256. If the result shows any denied permission that has no rationale to show, it
 * offers a dialog whose positive handler gets this activity and tag 2; otherwise it finishes.
 * onStop sends ENABLE_SERVICE or DISABLE_SERVICE, depending on whether the required permissions
 * are held then, to the ResultReceiver in REQ_PERMISSION_RECEIVER.
 */
package com.google.android.accessibility.soundamplifier.ui.dialog;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;

import unnamed.BaseAppActivity;
import unnamed.DialogCancelHandler;
import unnamed.DialogClickHandler;
import unnamed.DialogDismissHandler;
import unnamed.PermissionController;
import unnamed.AppPermissions;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import com.google.android.accessibility.soundamplifier.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Requests the required permissions and, if one was denied without a rationale to show, offers a
 * dialog leading to the settings.
 */
public class PermissionDialogActivity extends BaseAppActivity {

  public static final int DEFAULT_VALUE = 0;

  /**
   * Stays null unless a denial led to showing the dialog, which is why onDestroy checks it.
   */
  AlertDialog dialog;

  @Override
  protected final void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    if (PermissionController.hasPermissions(this, AppPermissions.getRequiredPermissions())) {
      // Finishing also removes the task, so nothing of this activity stays in recents.
      finishAndRemoveTask();
      return;
    }

    String[] permissionNames =
        PermissionController.toPermissionNames(AppPermissions.getRequiredPermissions());
    // onRequestPermissionsResult checks this same code and ignores any other.
    int startupDialogRequestCode = 256;

    ActivityCompat.requestPermissions(this, permissionNames, startupDialogRequestCode);
  }

  @Override
  protected final void onDestroy() {
    AppCompatDialog dialog = this.dialog;
    if (dialog != null) {
      dialog.dismiss();
      this.dialog = null;
    }
    super.onDestroy();
  }

  @Override
  public final void onRequestPermissionsResult(
      int requestCode,
      String[] permissions,
      int[] grantResults) {

    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    if (requestCode == 256) {
      boolean permissionDenied = false;

      // An empty result, such as an interrupted request, leaves the flag false, and the activity
      // finishes.
      for (int index = 0; index < permissions.length; index++) {
        if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
          // Only denials with no rationale to show set the flag. For example, one grant plus one
          // denial that still has a rationale leaves it false, so the activity finishes without a
          // dialog.
          if (!shouldShowRequestPermissionRationale(permissions[index])) {
            permissionDenied = true;
          }
        }
      }

      if (permissionDenied) {
        int sdkInt = Build.VERSION.SDK_INT;
        int positiveButtonResource = R.string.permission_dialog_positive;
        // On API 33 and later the message also covers notifications; older builds use the
        // record-audio message.
        int descriptionResource = sdkInt >= Build.VERSION_CODES.TIRAMISU
            ? R.string.permission_description_with_notifications
            : R.string.record_audio_permission_message;

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setTitle(R.string.permission_dialog_title);
        builder.setMessage(descriptionResource);
        builder.setPositiveButton(positiveButtonResource, new DialogClickHandler(this, 2));
        // The negative handler gets tag 4, and cancel uses this activity with tag 6.
        builder.setNegativeButton(R.string.permission_dialog_negative, new DialogDismissHandler(4));
        builder.setOnCancelListener(new DialogCancelHandler(this, 6));
        dialog = builder.create();
        // A touch outside cancels and runs the cancel handler.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
      } else {
        finishAndRemoveTask();
      }
    }
  }

  @Override
  protected final void onStop() {
    super.onStop();
    Bundle data = new Bundle();
    // Checked again at every stop, so the result reflects the permissions held at that moment.
    String eventType =
        PermissionController.hasPermissions(this, AppPermissions.getRequiredPermissions())
            ? "ENABLE_SERVICE"
            : "DISABLE_SERVICE";
    data.putString("USER_FEEDBACK_DATA", eventType);
    ((ResultReceiver) getIntent().getParcelableExtra(
        "REQ_PERMISSION_RECEIVER")).send(-1, data);
  }
}
