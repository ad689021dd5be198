/*
 * Sends usage analytics through one EventDispatcher: each log method builds a Bundle of string
 * values and sends a named event. The enrollment result is also set as a user property. A static
 * instance is created by init, and logEnrollmentResult does nothing unless activeSession holds a
 * start Stopwatch, which a logged result clears. Static helpers parse stored timestamp strings and
 * test whether three of them fall within a 30-day span.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

public final class UsageLogger {
    /**
     * Replaced on every init call; null until the first one.
     */
    public static UsageLogger instance;
    /**
     * Two minutes, 2 × 60000 = 120000 ms; multiplyExact would throw on overflow.
     */
    public static final DurationTracker MIN_USE_DURATION = new DurationTracker(Math.multiplyExact(2L, 60000));
    public int progress = 1;
    public Stopwatch previousSession;
    public Stopwatch lastSession;
    public Stopwatch activeSession;
    public final Context context;
    public final EventDispatcher eventLogger;

    private UsageLogger(Context context) {
        this.previousSession = null;
        this.lastSession = null;
        this.activeSession = null;
        this.context = context;
        this.eventLogger = new EventDispatcher(context);
    }

    /**
     * Output keeps input order; any non-numeric or null string throws NumberFormatException.
     */
    public static ArrayList parseLongs(ArrayList values) {
        ArrayList parsed = new ArrayList();
        int size = values.size();

        for (int index = 0; index < size; ++index) {
            parsed.add(Long.parseLong((String) values.get(index)));
        }

        return parsed;
    }

    /**
     * Example: {"0", "100", "2591999"} spans 2591999 and passes. Replacing the last with "2592000"
     * fails, as does any set of two or four entries.
     */
    public static boolean hasRecentTimestamps(Set timestamps) {
        ArrayList values = parseLongs(new ArrayList(timestamps));
        boolean recent;
        // Exactly three timestamps (in seconds), all within 30 days of each other.
        if (values.size() == 3 && (Long) Collections.max(values) - (Long) Collections.min(values) < 2592000L) {
            recent = true;
        } else {
            recent = false;
        }

        return recent;
    }

    /**
     * Synchronized so concurrent calls assign the instance one at a time; each call builds a new
     * logger and EventDispatcher.
     */
    public static synchronized void init(Context context) {
        UsageLogger.instance = new UsageLogger(context);
    }

    public final void logCameraType(boolean isBackFacing) {
        Bundle bundle = new Bundle();
        // true maps to BACK_FACING and false to FRONT_FACING.
        bundle.putString("camera_type",
          (true != isBackFacing ? "FRONT_FACING" : "BACK_FACING"));
        eventLogger.sendEvent("camera", bundle);
    }

    public final void logHelpClick() {
        // Sent without parameters.
        eventLogger.sendEvent("click_help_and_feedback", null);
    }

    public final void logStateChange(int stateCode) {
        Bundle bundle = new Bundle();
        String stateName;
        // Codes 0 to 7 have names; any other code, including negatives, is reported as UNENROLL.
        switch (stateCode) {
            case 0:
                stateName = "OFF";
                break;
            case 1:
                stateName = "INIT";
                break;
            case 2:
                stateName = "ENROLLMENT_CAPTURING";
                break;
            case 3:
                stateName = "ENROLLMENT_FEEDBACK_IN_CAPTURING";
                break;
            case 4:
                stateName = "ENROLLMENT_TIMEOUT";
                break;
            case 5:
                stateName = "ENROLLMENT_CANCEL";
                break;
            case 6:
                stateName = "ENROLLMENT_SUCCESSFUL";
                break;
            case 7:
                stateName = "ENROLLMENT_COMPLETE";
                break;
            default:
                stateName = "UNENROLL";
        }
        EventDispatcher dispatcher = eventLogger;
        bundle.putString("character", stateName);
        dispatcher.sendEvent("l2l_state", bundle);
    }

    public final void logNotificationToggle() {
        Bundle bundle = new Bundle();
        bundle.putString("component_name", "notification");
        eventLogger.sendEvent("toggle_service", bundle);
    }

    public final void logEnrollmentResult(int enrollmentResult) {
        Stopwatch session = this.activeSession;
        // Without a started session nothing is sent. Clearing activeSession right after means a
        // second result for the same session is ignored.
        if (session != null) {
            // Measures from the session's start Stopwatch to a new one taken now; the elapsed
            // whole seconds are sent as a string.
            DurationTracker tracker = new DurationTracker(session, new Stopwatch());
            this.activeSession = null;
            EventDispatcher ed = this.eventLogger;
            String result = ApiCompatHelper.getEnrollmentStatusName(enrollmentResult);
            // The result is both stored as a user property and sent with the enrollment event.
            ed.sendSetting("enrollment_result", result);

            String enrollmentStatusName = ApiCompatHelper.getEnrollmentStatusName(enrollmentResult);
            Bundle bundle = new Bundle();
            bundle.putString("duration_seconds", String.valueOf(tracker.elapsed().getSeconds()));
            bundle.putString("enrollment_result", enrollmentStatusName);
            ed.sendEvent("enrollment", bundle);
        }
    }

    /** A toggle of the service from the given entry point (the accessibility button, ...). */
    public final void logTrigger(String componentName) {
        Bundle bundle = new Bundle();
        bundle.putString("component_name", componentName);
        eventLogger.sendEvent("toggle_service", bundle);
    }
}
