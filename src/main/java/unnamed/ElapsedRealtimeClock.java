/*
 * Supplies clock readings from SystemClock.elapsedRealtimeNanos, which counts nanoseconds since
 * boot including deep sleep.
 */
package unnamed;

import android.os.SystemClock;

final class ElapsedRealtimeClock extends dca {
    public ElapsedRealtimeClock() {
    }

    @Override
    public final long a() {
        return SystemClock.elapsedRealtimeNanos();
    }
}
