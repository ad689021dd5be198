/*
 * Tracks either a backoff deadline or a byte budget, depending on which constructor built it. The
 * host constructor starts at one attempt and computes a doubling backoff deadline, while the
 * buffer constructor leaves deadline at zero. currentBudget casts buffer to CircularByteBuffer and
 * computeDeadline casts it to BackoffHost, so each instance supports only the methods that match
 * its constructor.
 */
package unnamed;

public final class BudgetTracker {
    public final Object buffer;
    public int attempts;
    public long deadline;

    public BudgetTracker(BackoffHost host) {
        this.buffer = host;
        this.attempts = 1;
        this.deadline = this.computeDeadline();
    }

    public final int currentBudget() {
        // Returns the bytes written since the deadline mark, never more than capacity. With the
        // buffer constructor deadline is 0, so capacity 100 with 250 bytes written gives 100, and
        // 40 bytes written gives 40.
        return (int) Math.min(((CircularByteBuffer) this.buffer).capacity, ((CircularByteBuffer) this.buffer).getTotalWritten() - this.deadline);
    }

    /** Doubles the initial delay once per earlier attempt, capped at the maximum delay. */
    public final long computeDeadline() {
        long delay = (Long) Flags.backoffInitialDelayMs.a();
        long maxDelay = (Long) Flags.backoffMaxDelayMs.a();
        int attempts = this.attempts;

        // Example: an initial delay of 100 and a maximum of 1000 with attempts 4 doubles three
        // times to 800. With attempts 5 it reaches 1600 and breaks. With attempts 1 it stays at
        // 100.
        for (int i = 1; i < attempts; ++i) {
            delay += delay;
            if (delay >= maxDelay) {
                break;
            }
        }

        ((BackoffHost) this.buffer).onBackoffScheduled();
        // The host is told about the schedule before this returns. min trims any overshoot from
        // the last doubling, so 1600 becomes 1000.
        return System.currentTimeMillis() + Math.min(delay, maxDelay);
    }

    public BudgetTracker(CircularByteBuffer circularByteBuffer) {
        this.buffer = circularByteBuffer;
    }
}
