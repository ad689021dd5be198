/*
 * Defines three permission entries, each built from a czr holding a permission name plus label and
 * description string resources, and picks which of them the running SDK level requires. Camera is
 * kept apart and handed out on its own.
 */
package unnamed;

import android.os.Build;

/** The canonical list of permissions the app asks the user to grant. */
public final class PermissionSets {

  public static final czs RECORD_AUDIO_PERMISSION;

  public static final czs NOTIFICATION_PERMISSION;

  public static final czs CAMERA_PERMISSION;

  /** Permissions required on the running SDK level. */
  public static dcc permissions;

  static {
    // Each czr gets a name in a, a label resource in b and a description resource in c. a() then
    // produces the czs.
    czr recordAudio = new czr();
    recordAudio.a = "android.permission.RECORD_AUDIO";
    recordAudio.b = R.string.minimal_record_audio_permission_label;
    recordAudio.c = R.string.minimal_record_audio_permission_description;
    RECORD_AUDIO_PERMISSION = recordAudio.a();
    czr notification = new czr();
    notification.a = "android.permission.POST_NOTIFICATIONS";
    notification.b = R.string.minimal_notification_permission_label;
    notification.c = R.string.minimal_notification_permission_description;
    NOTIFICATION_PERMISSION = notification.a();
    czr camera = new czr();
    camera.a = "android.permission.CAMERA";
    camera.b = R.string.minimal_camera_permission_label;
    camera.c = R.string.minimal_camera_permission_description;
    CAMERA_PERMISSION = camera.a();
    // POST_NOTIFICATIONS is a runtime permission only from API 33 on, so older devices require
    // only RECORD_AUDIO.
    if (Build.VERSION.SDK_INT >= 33) {
      permissions = dcc.s(RECORD_AUDIO_PERMISSION, NOTIFICATION_PERMISSION);
    } else {
      permissions = dcc.r(RECORD_AUDIO_PERMISSION);
    }
  }

  public static czs[] getRequiredPermissions() {
    return (czs[]) permissions.toArray(new czs[0]);
  }

  /**
   * Builds a new one-element array on each call.
   */
  public static czs[] getCameraPermissions() {
    return new czs[] {CAMERA_PERMISSION};
  }
}
