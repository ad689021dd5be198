package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/** Utility functions for launcher entry/icon. */
public final class LauncherUtils {
  public static final deb APP_UTILS_TAG =
      deb.l("com/google/android/accessibility/soundamplifier/utils/AppUtils");

  /**
   * Sets the user enabled settings of the launcher icon in Settings.
   *
   * @param enabled whether the Activity is usable (either enabled or disabled)
   */
  public static void setLauncherEnabled(Context context, boolean enabled) {
    // The component name is resolved against the context's package. DONT_KILL_APP keeps the app's
    // process alive while the launcher entry is toggled.
    context
        .getPackageManager()
        .setComponentEnabledSetting(
            ComponentName.createRelative(context, "com.google.android.accessibility.soundamplifier.LauncherActivity"),
            enabled
                ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            /* flags= */ PackageManager.DONT_KILL_APP);
  }

  /**
   * Returns whether the user app launcher icon is enabled or not
   *
   * @return whether the launcher Activity is explicitly enabled
   */
  public static boolean isLauncherEnabled(Context context) {
    // Only an explicit ENABLED state counts. The DEFAULT state returns false even when the
    // manifest enables the activity.
    return context
            .getPackageManager()
            .getComponentEnabledSetting(
                ComponentName.createRelative(context, "com.google.android.accessibility.soundamplifier.LauncherActivity"))
        == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
  }

  /** Returns {@code true} if the device declares one of the preload system features. */
  public static boolean hasPreloadFeature(Context context) {
    PackageManager pm = context.getPackageManager();
    // Either system feature is enough for this to return true.
    return pm.hasSystemFeature("com.google.android.feature.ACCESSIBILITY_PRELOAD")
        || pm.hasSystemFeature("com.google.android.feature.PIXEL_2018_EXPERIENCE");
  }
}
