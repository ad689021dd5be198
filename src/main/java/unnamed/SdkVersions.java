package unnamed;

import android.os.Build;

/** Checks of the platform version the app runs on. */
public final class SdkVersions {
  private SdkVersions() {}

  /** Android 11 (R, API 30) or later. */
  public static boolean isAtLeastR() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
  }

  /** Android 14 (U, API 34) or later. */
  public static boolean isAtLeastU() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
  }
}
