/*
 * Process-wide tracker that turns app and enrollment events into analytics events and user
 * properties. init must run before getInstance, which returns whatever instance exists, possibly
 * null. The enrollment start instant is kept in a field that logEnrollmentResult reads and clears
 * to time one attempt. Static helpers test whether a set of timestamp strings holds three values
 * within a window.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

public final class EnrollmentTracker {
    public static final TimeSpan rateLimiter = new TimeSpan(MathUtil.multiply(2L, 60000));
    private static EnrollmentTracker instance;
    /**
     * Starts at 1 in the constructor.
     */
    public int state;
    public final Context context;
    public Instant2 startSession = null;
    public Instant2 stopSession = null;
    public Instant2 enrollmentSession = null;
    public final Analytics analytics;

    private EnrollmentTracker(Context context) {
        this.context = context;
        this.state = 1;
        this.analytics = new Analytics(context);
    }

    /**
     * Does not create the tracker; before init this returns null.
     */
    public static EnrollmentTracker getInstance() {
        if (instance == null) {
            int level = Constants2.logLevel;
        }
        return instance;
    }

    /**
     * Each element must be a decimal long string, otherwise Long.parseLong throws
     * NumberFormatException; an empty list gives an empty result.
     */
    public static ArrayList parseLongs(ArrayList arrayList) {
        ArrayList arrayList2 = new ArrayList<>();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            arrayList2.add(Long.valueOf(Long.parseLong((String) arrayList.get(i))));
        }
        return arrayList2;
    }

    /** True when the set holds exactly three timestamps spanning less than 30 days. */
    public static boolean isRecentTimestampSet(Set set) {
        ArrayList parseLongs = parseLongs(new ArrayList<>(set));
        // Order does not matter because only max and min are compared: {"100","300","200"} spans
        // 200 and passes, while two or four entries fail whatever their span.
        return parseLongs.size() == 3 && ((Long) Collections.max(parseLongs)).longValue() - ((Long) Collections.min(parseLongs)).longValue() < 2592000L;
    }

    /**
     * Replaces any existing instance on every call.
     */
    public static synchronized void init(Context context) {
        instance = new EnrollmentTracker(context);
    }

    public final void logCamera(boolean z) {
        Bundle bundle = new Bundle();
        // true reports BACK_FACING and false FRONT_FACING.
        bundle.putString("camera_type", true != z ? "FRONT_FACING" : "BACK_FACING");
        this.analytics.logEvent("camera", bundle);
    }

    public final void logHelpAndFeedback() {
        this.analytics.logEvent("click_help_and_feedback", null);
    }

    public final void logL2lState(int i) {
        Bundle bundle = new Bundle();
        String str;
        switch (i) {
            case 0:
                str = "OFF";
                break;
            case 1:
                str = "INIT";
                break;
            case 2:
                str = "ENROLLMENT_CAPTURING";
                break;
            case 3:
                str = "ENROLLMENT_FEEDBACK_IN_CAPTURING";
                break;
            case 4:
                str = "ENROLLMENT_TIMEOUT";
                break;
            case 5:
                str = "ENROLLMENT_CANCEL";
                break;
            case 6:
                str = "ENROLLMENT_SUCCESSFUL";
                break;
            case 7:
                str = "ENROLLMENT_COMPLETE";
                break;
            default:
                // Every value outside 0 to 7, including negatives, is reported as UNENROLL.
                str = "UNENROLL";
                break;
        }
        Analytics analytics = this.analytics;
        bundle.putString("character", str);
        analytics.logEvent("l2l_state", bundle);
    }

    public final void logNotificationToggle() {
        Bundle bundle = new Bundle();
        bundle.putString("component_name", "notification");
        this.analytics.logEvent("toggle_service", bundle);
    }

    public final void logEnrollmentResult(int state) {
        Instant2 instant2 = this.enrollmentSession;
        // Only an attempt with a recorded start is logged; clearing the start makes a repeated
        // call a no-op until a new one is set. The same state name goes into both the user
        // property and the event, along with the seconds from start to now.
        if (instant2 != null) {
            TimeSpan timeSpan = new TimeSpan(instant2, Instant2.now());
            this.enrollmentSession = null;
            this.analytics.setUserProperty("enrollment_result", EnrollmentResults.name(state));
            Analytics analytics = this.analytics;
            String enrollmentStateToString = EnrollmentResults.name(state);
            Bundle bundle = new Bundle();
            bundle.putString("duration_seconds", String.valueOf(timeSpan.toDuration().seconds));
            bundle.putString("enrollment_result", enrollmentStateToString);
            analytics.logEvent("enrollment", bundle);
        }
    }
}
