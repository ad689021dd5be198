/*
 * Checks the app's permission flow through PermissionController on a plain AppCompat activity. The
 * listener records denied names and whether a grant arrived. answer plays the system's reply for
 * the last request, with the results matched in order to the requested permissions, and an empty
 * results array standing for a cancelled request.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The permission flow: request, a single denial with its settings dialog, then a grant; a
 * cancelled request doesn't block the next.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionControllerTest {
  /**
   * Collects every name from each denial callback, so the set covers all denials so far.
   */
  private final Set<String> denied = new HashSet<>();
  private boolean granted;

  private final PermissionListener listener = new PermissionListener() {
    @Override
    public void onPermissionsDenied(Set names) {
      denied.addAll(names);
    }

    @Override
    public void onPermissionsGranted() {
      granted = true;
    }
  };

  /** Answers the last request as the system does, which also ends the activity's open request. */
  private static void answer(AppCompatActivity activity, int... results) {
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    // Without clearing this field, the activity would ignore the next request as still in
    // progress.
    ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
    // An empty results array stands for a request the user cancelled.
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    shadowOf(Looper.getMainLooper()).idle();
  }

  private final PermissionRequest[] required = AppPermissions.getRequiredPermissions();
  private AppCompatActivity activity;
  private PermissionController permissions;

  @Before
  public void openHost() {
    // A host like the main screen (ModeSwitcherController's activity), in the app's theme.
    ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
    activity = controller.get();
    // Set before create so the window, and any AlertDialog shown later, uses the app's AppCompat
    // theme.
    activity.setTheme(com.google.android.accessibility.soundamplifier.R.style.Theme_SoundAmplifier);
    controller.create();
    // Built after create and before start; keep that order when changing this setup.
    permissions = new PermissionController(activity, listener);
    controller.start().resume();
  }

  @Test
  public void singleDenial_showsTheSettingsDialog_thenAGrantReachesTheListener() {
    // Nothing is granted yet, so the check fails.
    assertFalse(permissions.checkPermissions(activity, required));

    permissions.requestPermissions(required);
    // Results follow the order of the required permissions; only the first is denied, and the set
    // shows it is RECORD_AUDIO.
    answer(activity, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED);
    assertEquals(Set.of(Manifest.permission.RECORD_AUDIO), denied);
    Dialog deniedDialog = ShadowDialog.getLatestDialog();
    assertTrue(deniedDialog.isShowing());
    // The positive button opens the app's details page in system settings.
    Button settings = ((AlertDialog) deniedDialog).getButton(DialogInterface.BUTTON_POSITIVE);
    settings.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        shadowOf(activity).getNextStartedActivity().getAction());
    // Closed by hand before the second request.
    deniedDialog.dismiss();

    permissions.requestPermissions(required);
    answer(activity, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
    assertTrue(granted);
  }

  @Test
  public void cancelledRequest_letsTheNextOneLaunch() {
    permissions.requestPermissions(required);
    ShadowActivity.PermissionsRequest cancelled = shadowOf(activity).getLastRequestedPermission();
    answer(activity);
    permissions.requestPermissions(required);
    // A different request object shows that a second request really launched after the cancel.
    assertNotSame(cancelled, shadowOf(activity).getLastRequestedPermission());
  }
}
