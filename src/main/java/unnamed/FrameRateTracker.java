/*
 * Estimates frames per second from the last 1000 timestamps, kept in a ring buffer, counting only
 * those inside a sliding window. recordFrame and getFps are synchronized on the tracker, so one
 * thread can record frames while another reads the rate.
 */
package unnamed;

import java.time.Duration;
import java.time.Instant;

import java.util.ArrayList;

public final class FrameRateTracker {
    /**
     * True until the ring has wrapped once. Until then, unwritten slots still hold Instant.EPOCH.
     */
    private boolean filling;
    private final Duration window;
    /**
     * Slot of the newest timestamp. recordFrame advances it before writing, so slot 0 stays EPOCH
     * until the first wrap.
     */
    private int index;
    private final ArrayList timestamps;

    public FrameRateTracker(Duration window) {
        this.window = window;
        this.timestamps = new ArrayList(1000);
        this.index = 0;
        this.filling = true;
        for (int i = 0; i < 1000; i++) {
            this.timestamps.add(Instant.EPOCH);
        }
    }

    public final synchronized double getFps() {
        // No frame has been recorded yet.
        if (this.filling && this.index == 0) {
            return 0.0d;
        }
        Instant now = Instant.now();
        Duration longest = Duration.ZERO;
        int frames = 0;
        int position = this.index;
        // While filling, the walk ends when it wraps from slot 0 to 999. After wrapping, it ends
        // once all 1000 slots have been examined, unless an old timestamp stops it sooner.
        int stop = false != this.filling ? 999 : position;
        // Walk backwards through the ring buffer until a timestamp leaves the window.
        while (true) {
            Instant instant = (Instant) this.timestamps.get(position);
            Duration between = Duration.between(instant, now);
            if (between.compareTo(this.window) > 0) {
                break;
            }
            if (instant.isAfter(Instant.EPOCH)) {
                if (longest.compareTo(between) < 0) {
                    longest = between;
                }
                frames++;
            }
            if (position <= 0) {
                position = 999;
            } else {
                position--;
            }
            if (position == stop) {
                break;
            }
        }
        // A single frame, or frames all within the same millisecond, leave longest at zero;
        // returning 0 avoids dividing by zero.
        if (longest.toMillis() == 0) {
            return 0.0d;
        }
        // The oldest counted frame's age, not the window length, is the divisor. For example, 30
        // timestamps whose oldest is 1,000 ms old give 30 × 1000 / 1000 = 30 fps.
        return (((double) frames) * 1000.0d) / ((double) longest.toMillis());
    }

    public final void recordNow() {
        recordFrame(Instant.now());
    }

    public final synchronized void recordFrame(Instant instant) {
        // Example: at index 999, next is 1000, so the write goes to slot 0 and filling ends. Later
        // writes overwrite the oldest slot.
        int next = this.index + 1;
        this.index = next;
        if (next >= 1000) {
            this.index = 0;
            this.filling = false;
        }
        this.timestamps.set(this.index, instant);
    }
}
