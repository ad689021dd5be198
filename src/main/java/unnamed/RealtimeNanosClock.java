/*
 * Elapsed-realtime clock that reads SystemClock's nanosecond counter directly.
 */
package unnamed;

import android.os.SystemClock;

final class RealtimeNanosClock extends ElapsedClock {
    public RealtimeNanosClock() {}

    @Override
    public final long elapsedNanos() {
        return SystemClock.elapsedRealtimeNanos();
    }
}
