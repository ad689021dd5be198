/*
 * Sends named analytics events with small string bundles through one AnalyticsClient, reached
 * through a static instance that init must create before getInstance returns anything but null.
 * Static helpers parse epoch-second strings and test whether three of them fall within thirty
 * days. The enrollment timer is the one piece of shared state the logging methods read:
 * logEnrollmentResult reports only when it has been set, and clears it afterwards.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/** Logs app events to Firebase Analytics. */
public final class AnalyticsLogger {

  private static AnalyticsLogger instance = null;

  public static final TimeSpan rateLimiter = new TimeSpan(RateLimits.create(2L, 60000));

  public int state = 1;
  public Timestamp sessionStart = null;
  public Timestamp captureStart = null;
  public Timestamp enrollmentTimer = null;

  public final Context appContext;
  public final AnalyticsClient analytics;

  private AnalyticsLogger(Context context) {
    appContext = context;
    analytics = new AnalyticsClient(context);
  }

  public static AnalyticsLogger getInstance() {
    // Until init has run, instance stays null and null is returned; this branch only reads the log
    // level.
    if (instance == null) {
      int logLevel = LogUtils.level;
    }
    return instance;
  }

  /***
   * Returns long version of String numbers in ArrayList
   */
  public static ArrayList<Long> parseLongs(ArrayList<String> list) {
    ArrayList<Long> results = new ArrayList<>();
    for (int i = 0, size = list.size(); i < size; ++i) {
      String str = list.get(i);
      // Long.parseLong throws NumberFormatException on any entry that is not a plain decimal
      // number, so one bad string fails the whole call.
      results.add(Long.parseLong(str));
    }
    return results;
  }

  /***
   * Checks if exactly three epoch dates in seconds are within a 30 days period.
   * Returns true if the difference of earliest and latest dates
   * is less than 30 days, otherwise false.
   */
  public static boolean isWithin30DaysPeriod(Set<String> dates) {
    // Copying from a Set means duplicate date strings have already collapsed, so two equal dates
    // plus one other give two entries and false.
    ArrayList<Long> timestamps = parseLongs(new ArrayList<>(dates));

    // Pre-condition check.
    if (timestamps.size() != 3) {
      return false;
    }

    Long earliest = Collections.min(timestamps);
    Long latest = Collections.max(timestamps);

    // The test is strictly less than 2592000 seconds, so dates 0, 86400 and 2592000 span exactly
    // thirty days and return false.
    return latest - earliest < TimeUnit.DAYS.toSeconds(30);
  }

  public static synchronized void init(Context context) {
    instance = new AnalyticsLogger(context);
  }

  public final void setCameraFacingState(boolean isBackCamera) {
    Bundle bundle = new Bundle();
    bundle.putString("camera_type", isBackCamera ? "BACK_FACING" : "FRONT_FACING");
    analytics.logEvent("camera", bundle);
  }

  public final void logHelpClick() {
    analytics.logEvent("click_help_and_feedback", null);
  }

  public final void logL2lStateChange(int newState) {
    Bundle bundle = new Bundle();
    String character;
    switch (newState) {
      case 0:
        character = "OFF";
        break;
      case 1:
        character = "INIT";
        break;
      case 2:
        character = "ENROLLMENT_CAPTURING";
        break;
      case 3:
        character = "ENROLLMENT_FEEDBACK_IN_CAPTURING";
        break;
      case 4:
        character = "ENROLLMENT_TIMEOUT";
        break;
      case 5:
        character = "ENROLLMENT_CANCEL";
        break;
      case 6:
        character = "ENROLLMENT_SUCCESSFUL";
        break;
      case 7:
        character = "ENROLLMENT_COMPLETE";
        break;
      // Any state outside 0 to 7, negative ones included, is logged as UNENROLL.
      default:
        character = "UNENROLL";
        break;
    }
    bundle.putString("character", character);
    analytics.logEvent("l2l_state", bundle);
  }

  public final void logNotificationShown() {
    analytics.logSimpleEvent("notification");
  }

  public final void logEnrollmentResult(int currentStatus) {
    if (enrollmentTimer != null) {
      // The duration runs from when enrollmentTimer was set until now; clearing it right after
      // makes a repeated call log nothing until the timer is set again.
      TimeSpan durationBefore = new TimeSpan(enrollmentTimer, Timestamp.now());
      enrollmentTimer = null;

      analytics.setUserProperty("enrollment_result", ResultNames.nameOf(currentStatus));
      String enrollmentResult = ResultNames.nameOf(currentStatus);
      Bundle bundle = new Bundle();
      bundle.putString("duration_seconds", String.valueOf(durationBefore.getDuration().seconds));
      bundle.putString("enrollment_result", enrollmentResult);
      analytics.logEvent("enrollment", bundle);
    }
  }
}
