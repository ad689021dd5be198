/*
 * Picks the elapsed-realtime clock once, at class load. It uses the nanosecond clock if
 * SystemClock.elapsedRealtimeNanos can be called, and otherwise the millisecond clock scaled to
 * nanoseconds.
 */
package unnamed;

import android.os.SystemClock;

public final class Clocks {

    public static final ElapsedClock CLOCK;

    static {
        ElapsedClock clock;
        try {
            SystemClock.elapsedRealtimeNanos();
            clock = new RealtimeNanosClock();
        } catch (Throwable t) {
            SystemClock.elapsedRealtime();
            clock = new RealtimeMillisClock();
        }
        CLOCK = clock;
    }
}
