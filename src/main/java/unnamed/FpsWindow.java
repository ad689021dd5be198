/*
 * Keeps recent frame timestamps in a fixed 1000-slot ring and estimates frames per second over a
 * sliding time window. recordAt moves the cursor forward and writes there, wrapping to slot 0 and
 * marking the ring full. getFps walks back from the cursor and counts timestamps that are still
 * inside the window. Both methods lock on the instance.
 */
package unnamed;

import java.time.Duration;
import java.time.Instant;

import java.util.ArrayList;

// Ring buffer of the last 1000 frame timestamps.
public final class FpsWindow {
   private final Duration window;
   private final ArrayList timestamps;
   private int cursor;
   /**
    * True until the cursor first wraps; before then slot 0 is never written, because recordAt
    * advances before writing.
    */
   private boolean notFull;

   public FpsWindow(Duration window) {
      this.window = window;
      this.timestamps = new ArrayList(1000);
      this.cursor = 0;
      this.notFull = true;

      // Pre-filling lets set and get work at any index; EPOCH marks an empty slot.
      for(int i = 0; i < 1000; ++i) {
         this.timestamps.add(Instant.EPOCH);
      }

   }

   public final double getFps() {
      synchronized(this) {
         // Nothing has been recorded yet.
         if (this.notFull && this.cursor == 0) {
            return 0.0;
         }

         Instant now = Instant.now();
         Duration maxDuration = Duration.ZERO;
         int current = this.cursor;
         // When not full, the walk stops before slot 999, so it covers cursor down to 0. When
         // full, stop equals the start, so the do-while visits all 1000 slots once.
         int stop = this.notFull ? 999 : current;
         int count = 0;

         // Walk backwards from the newest entry while entries are inside the window.
         do {
            Instant ts = (Instant)this.timestamps.get(current);
            Duration duration = Duration.between(ts, now);
            if (duration.compareTo(this.window) > 0) {
               break;
            }

            // Empty EPOCH slots are skipped, not counted.
            if (ts.isAfter(Instant.EPOCH)) {
               if (maxDuration.compareTo(duration) < 0) {
                  maxDuration = duration;
               }

               ++count;
            }

            current = current <= 0 ? 999 : current - 1;
         } while(current != stop);

         long millis = maxDuration.toMillis();
         // Avoids dividing by zero when only frames at the current instant were counted.
         if (millis == 0) {
            return 0.0;
         }
         // Frames over the span back to the oldest counted one: e.g. 31 frames with the oldest
         // 1000 ms back give 31.0.
         return (double)count * 1000.0 / (double)millis;
      }
   }

   public final void recordNow() {
      this.recordAt(Instant.now());
   }

   public final synchronized void recordAt(Instant timestamp) {
      ++this.cursor;
      int index = this.cursor;
      if (index >= 1000) {
         this.cursor = 0;
         this.notFull = false;
         index = 0;
      }

      this.timestamps.set(index, timestamp);
   }
}
