package com.google.android.accessibility.soundamplifier.utils;

import android.os.Build;

/** Platform checks of the readable version's classes. */
public final class AppUtils {
  private AppUtils() {}

  public static boolean isPlatformAtLeastR() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
  }
}
