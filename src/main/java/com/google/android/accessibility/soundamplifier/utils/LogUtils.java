package com.google.android.accessibility.soundamplifier.utils;

import android.os.Build;
import android.util.Log;

/**
 * Logging of the readable version's classes. Builds of type eng and userdebug log at every level;
 * other builds log a level only when the tag "SoundAmplifier" is loggable at it.
 */
public final class LogUtils {
  private static final String LOG_TAG = "SoundAmplifier";
  // True if Build.TYPE is 'eng' or 'userdebug'
  private static final boolean DEBUGGABLE =
      "eng".equals(Build.TYPE) || "userdebug".equals(Build.TYPE);

  private LogUtils() {}

  public static void v(String tag, String msg) {
    if (isLoggable(Log.VERBOSE)) {
      Log.v(tag, msg);
    }
  }

  public static void d(String tag, String msg) {
    if (isLoggable(Log.DEBUG)) {
      Log.d(tag, msg);
    }
  }

  public static void i(String tag, String msg) {
    if (isLoggable(Log.INFO)) {
      Log.i(tag, msg);
    }
  }

  public static void w(String tag, String msg) {
    if (isLoggable(Log.WARN)) {
      Log.w(tag, msg);
    }
  }

  public static void e(String tag, String msg) {
    if (isLoggable(Log.ERROR)) {
      Log.e(tag, msg);
    }
  }

  private static boolean isLoggable(int level) {
    return DEBUGGABLE || Log.isLoggable(LOG_TAG, level);
  }
}
