/*
 * Builds the app's permission requests once, in a static block, each from a builder holding the
 * permission name and two string resources. The required set depends on the platform level: from
 * API 33 (TIRAMISU) on it holds record audio and notifications, and below that only record audio.
 * Callers read the set as a fresh array. Camera is kept out of the set and requested on its own.
 */
package unnamed;

import android.os.Build;
import com.google.android.accessibility.soundamplifier.R;

import com.google.common.collect.ImmutableList;

/** Defines which permissions are required. */
public final class AppPermissions {
  /** A permission request for record audio. */
  public static final PermissionRequest RECORD_AUDIO;
  /** A permission request for displaying notifications. */
  public static final PermissionRequest POST_NOTIFICATIONS;
  /** A permission request for using the camera. */
  public static final PermissionRequest CAMERA;
  public static ImmutableList<PermissionRequest> requiredPermissions;

  static {
    PermissionRequestBuilder recordAudio = new PermissionRequestBuilder();
    recordAudio.permission = "android.permission.RECORD_AUDIO";
    recordAudio.iconResId = R.string.record_audio_permission_title;
    recordAudio.messageResId = R.string.record_audio_permission_message;
    RECORD_AUDIO = new PermissionRequest(recordAudio);
    PermissionRequestBuilder postNotifications = new PermissionRequestBuilder();
    postNotifications.permission = "android.permission.POST_NOTIFICATIONS";
    postNotifications.iconResId = R.string.notification_permission_title;
    postNotifications.messageResId = R.string.notification_permission_message;
    POST_NOTIFICATIONS = new PermissionRequest(postNotifications);
    PermissionRequestBuilder camera = new PermissionRequestBuilder();
    camera.permission = "android.permission.CAMERA";
    camera.iconResId = R.string.camera_permission_title;
    camera.messageResId = R.string.camera_permission_message;
    CAMERA = new PermissionRequest(camera);
    // POST_NOTIFICATIONS exists as a runtime permission only from API 33, so it joins the list
    // only there.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      requiredPermissions = ImmutableList.of(RECORD_AUDIO, POST_NOTIFICATIONS);
    } else {
      requiredPermissions = ImmutableList.of(RECORD_AUDIO);
    }
  }

  public static PermissionRequest[] getRequiredPermissions() {
    // Copies into a new array on every call, so callers may change the result without touching the
    // shared list.
    return requiredPermissions.toArray(new PermissionRequest[0]);
  }

  public static PermissionRequest[] getCameraPermissions() {
    return new PermissionRequest[] {CAMERA};
  }
}
