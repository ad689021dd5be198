package unnamed;

import java.time.Instant;

/** The moment it was created; two of them give a DurationTracker. */
public final class Stopwatch {
    public final Instant instant;

    public Stopwatch() {
        this.instant = Instant.now();
    }
}
