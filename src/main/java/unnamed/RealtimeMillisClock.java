/*
 * Elapsed-realtime clock with millisecond resolution; for example 1500 ms reads as 1,500,000,000
 * ns.
 */
package unnamed;

import android.os.SystemClock;

final class RealtimeMillisClock extends ElapsedClock {
    public RealtimeMillisClock() {
    }

    @Override
    public final long elapsedNanos() {
        return SystemClock.elapsedRealtime() * 1000000L;
    }
}
