package unnamed;

import android.content.Context;
import android.os.SystemClock;

/**
 * Stand-in for the Google Feedback library's start-of-feedback marker, which is not served: it
 * notes when the user began sending feedback.
 */
public final class FeedbackLogger {
    /** Elapsed-realtime millis of the last feedback start, or 0. */
    public static long preparedAt;

    private FeedbackLogger() {
    }

    public static void prepare(Context context) {
        preparedAt = SystemClock.elapsedRealtime();
    }
}
