/*
 * Shows or hides the app's launcher entry by enabling or disabling LauncherActivity through the
 * package manager, and reports that state. Also checks for either of two preload system features.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.common.flogger.GoogleLogger;

/** Utilities for app. */
public final class SettingsUtil {
  public static final GoogleLogger LOGGER =
      GoogleLogger.forInjectedClassName("com/google/android/accessibility/soundamplifier/utils/AppUtils");
  private static final String LAUNCHER_ACTIVITY =
      "com.google.android.accessibility.soundamplifier.LauncherActivity";

  public static void setLauncherEnabled(Context context, boolean visible) {
    // createRelative takes the full class name, so the component resolves in this context's
    // package.
    ComponentName launcherActivity = ComponentName.createRelative(context, LAUNCHER_ACTIVITY);
    PackageManager pm = context.getPackageManager();
    // DONT_KILL_APP keeps the running process alive while the component state changes.
    pm.setComponentEnabledSetting(
        launcherActivity,
        visible ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
        PackageManager.DONT_KILL_APP);
  }

  public static boolean isLauncherEnabled(Context context) {
    ComponentName launcherActivity =
        ComponentName.createRelative(context, LAUNCHER_ACTIVITY);
    PackageManager pm = context.getPackageManager();
    // Only an explicit ENABLED counts. A component never changed reports DEFAULT, so this returns
    // false even when the manifest enables it.
    return pm.getComponentEnabledSetting(launcherActivity)
        == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
  }

  /** Returns {@code true} if the device declares one of the preload system features. */
  public static boolean hasPreloadFeature(Context context) {
    PackageManager pm = context.getPackageManager();
    return pm.hasSystemFeature("com.google.android.feature.ACCESSIBILITY_PRELOAD")
        || pm.hasSystemFeature("com.google.android.feature.PIXEL_2018_EXPERIENCE");
  }
}
