/*
 * Unchecked exception carrying another throwable as its cause.
 */
package unnamed;

public final class AsyncFailure extends RuntimeException {
    public AsyncFailure(Throwable th) {
        super(th);
    }
}
