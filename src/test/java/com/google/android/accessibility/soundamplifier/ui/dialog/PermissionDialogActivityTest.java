/*
 * Robolectric test of PermissionDialogActivity, started as its caller starts it: with a
 * ResultReceiver under REQ_PERMISSION_RECEIVER. The activity requests permissions during setup,
 * and the test answers with every permission denied. That makes the activity show a dialog whose
 * positive button opens this app's details page in settings. Once the activity is paused and
 * stopped, the receiver must hold a bundle whose USER_FEEDBACK_DATA is DISABLE_SERVICE.
 */
package com.google.android.accessibility.soundamplifier.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The permission dialog, started with the intent its caller sends (a receiver for the result). */
@RunWith(RobolectricTestRunner.class)
public class PermissionDialogActivityTest {

  @Test
  public void denialWithoutRationale_offersAppSettings_andReportsToTheReceiver() {
    // A one-element array lets the anonymous receiver hand its bundle back to the test. With a
    // null handler, ResultReceiver calls onReceiveResult directly on the sending thread.
    Bundle[] result = new Bundle[1];
    ResultReceiver receiver = new ResultReceiver(null) {
      @Override
      protected void onReceiveResult(int resultCode, Bundle resultData) {
        result[0] = resultData;
      }
    };
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionDialogActivity.class)
        .putExtra("REQ_PERMISSION_RECEIVER", receiver);
    ActivityController<PermissionDialogActivity> controller =
        Robolectric.buildActivity(PermissionDialogActivity.class, intent).setup();
    PermissionDialogActivity activity = controller.get();

    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    // The request must use code 256, which is then reused when the result is delivered.
    assertEquals(256, request.requestCode);
    int[] denied = new int[request.requestedPermissions.length];
    java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
    // Every requested permission is reported as denied, by calling the activity's result method by
    // hand.
    activity.onRequestPermissionsResult(256, request.requestedPermissions, denied);

    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Intent settings = shadowOf(activity).getNextStartedActivity();
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    // The settings intent targets this app through a package: URI built from the activity's own
    // package name.
    assertEquals("package:" + activity.getPackageName(), settings.getData().toString());

    // The receiver's result is read only after the activity has been paused and stopped.
    controller.pause().stop();
    assertEquals("DISABLE_SERVICE", result[0].getString("USER_FEEDBACK_DATA"));
  }
}
