package unnamed;

import android.os.Build;
import android.util.Log;

/** Custom logging util to control loggable levels based on build type. */
public final class LogUtils {
  public static final int DEFAULT_LEVEL = 0;
  // True if Build.TYPE is 'eng' or 'userdebug'
  private static final boolean DEBUGGABLE =
      "eng".equals(Build.TYPE) || "userdebug".equals(Build.TYPE);

  /**
   * Builds of type eng and userdebug always log. Other builds log only when the fixed tag
   * "LogUtils" is loggable at WARN, whatever logTag is passed.
   */
  public static void logWarning(String logTag, String msg) {
    // log on eng or userdebug only or when the LogUtils tag is loggable at this level
    if (!DEBUGGABLE && !Log.isLoggable("LogUtils", Log.WARN)) {
      return;
    }
    Log.w(logTag, msg);
  }

  /**
   * The same rule applies at ERROR level. The loggable check uses the tag "LogUtils", not logTag.
   */
  public static void logError(String logTag, String msg) {
    // log on eng or userdebug only or when the LogUtils tag is loggable at this level
    if (!DEBUGGABLE && !Log.isLoggable("LogUtils", Log.ERROR)) {
      return;
    }
    Log.e(logTag, msg);
  }
}
