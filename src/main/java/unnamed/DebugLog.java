/*
 * Level-specific wrappers over android.util.Log that write on eng and userdebug builds, and
 * otherwise only when that level is loggable.
 */
package unnamed;

import android.os.Build;
import android.util.Log;

/** Util for logging with different log levels. */
public final class DebugLog {
  private static final boolean DEBUGGABLE =
      "eng".equals(Build.TYPE) || "userdebug".equals(Build.TYPE);

  public static void error(String tag, String message) {
    // The check uses the fixed tag LogUtils, not the caller's tag, so on other builds one tag's
    // level setting gates every caller.
    if (!DEBUGGABLE && !Log.isLoggable("LogUtils", Log.ERROR)) {
      return;
    }
    Log.e(tag, message);
  }

  public static void warn(String tag, String message) {
    if (!DEBUGGABLE && !Log.isLoggable("LogUtils", Log.WARN)) {
      return;
    }
    Log.w(tag, message);
  }

  public static void info(String tag, String message) {
    if (!DEBUGGABLE && !Log.isLoggable("LogUtils", Log.INFO)) {
      return;
    }
    Log.i(tag, message);
  }

  public static void log(String tag, String message) {
    if (!DEBUGGABLE && !Log.isLoggable("LogUtils", Log.DEBUG)) {
      return;
    }
    Log.d(tag, message);
  }
}
