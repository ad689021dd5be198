package unnamed;

import java.time.Duration;

/** A length of time: between two Stopwatch readings, or a given number of milliseconds. */
public final class DurationTracker implements Comparable<DurationTracker> {
    private final Duration duration;

    public DurationTracker(long millis) {
        this.duration = Duration.ofMillis(millis);
    }

    public DurationTracker(Stopwatch start, Stopwatch end) {
        this.duration = Duration.between(start.instant, end.instant);
    }

    public Duration elapsed() {
        return duration;
    }

    @Override
    public int compareTo(DurationTracker other) {
        return duration.compareTo(other.duration);
    }
}
