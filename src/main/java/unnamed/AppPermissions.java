package unnamed;

import android.os.Build;

/** Defines which permissions are required. */
public final class AppPermissions {
  /** A permission request for record audio. */
  public static final dwm RECORD_AUDIO;
  /** A permission request for displaying notifications. */
  public static final dwm POST_NOTIFICATIONS;
  /** A permission request for using the camera. */
  public static final dwm CAMERA;
  public static dyy requiredPermissions;

  static {
    dwl recordAudio = new dwl();
    recordAudio.a = "android.permission.RECORD_AUDIO";
    recordAudio.b = 2131886387;
    recordAudio.c = 2131886388;
    RECORD_AUDIO = new dwm(recordAudio);
    dwl postNotifications = new dwl();
    postNotifications.a = "android.permission.POST_NOTIFICATIONS";
    postNotifications.b = 2131886475;
    postNotifications.c = 2131886472;
    POST_NOTIFICATIONS = new dwm(postNotifications);
    dwl camera = new dwl();
    camera.a = "android.permission.CAMERA";
    camera.b = 2131886158;
    camera.c = 2131886159;
    CAMERA = new dwm(camera);
    // From TIRAMISU on, POST_NOTIFICATIONS is a runtime permission, so it is required together
    // with RECORD_AUDIO. Older releases require RECORD_AUDIO alone. CAMERA is never required here
    // and is requested separately.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      requiredPermissions = dyy.q(RECORD_AUDIO, POST_NOTIFICATIONS);
    } else {
      requiredPermissions = dyy.p(RECORD_AUDIO);
    }
  }

  public static dwm[] getRequiredPermissions() {
    // Returns a new array on each call, so changing it does not affect the stored list.
    return (dwm[]) requiredPermissions.toArray(new dwm[0]);
  }

  public static dwm[] getCameraPermissions() {
    return new dwm[] {CAMERA};
  }
}
