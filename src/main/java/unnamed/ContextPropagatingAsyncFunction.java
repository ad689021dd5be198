/*
 * Wraps an async function so that each call runs under the span captured at construction. It swaps
 * that span in, calls the delegate, and restores the previous span in finally. Any throwable is
 * annotated before it is rethrown.
 */
package unnamed;

public final class ContextPropagatingAsyncFunction implements ehe {
    final TraceSpan span;
    final ehe delegate;

    public ContextPropagatingAsyncFunction(TraceSpan span, ehe function) {
        this.span = span;
        this.delegate = function;
    }

    @Override
    public final eij a(Object input) throws Throwable {
        // The queue is fetched once, so both swaps act on the same context.
        CallbackQueue queue = TraceContext.getCallbackQueue();
        TraceSpan spanToRestore = TraceContext.swapSpan(queue, span);
        try {
            eij future = this.delegate.a(input);
            // A null future is rejected inside the try, so this exception is annotated too, and
            // the span is still restored.
            if (future == null) {
                throw new IllegalStateException("AsyncFunction should return a ListenableFuture instead of null.");
            }
            return future;
        } catch (Throwable e) {
            TraceExceptions.annotate(e);
            throw e;
        } finally {
            TraceContext.swapSpan(queue, spanToRestore);
        }
    }

    @Override
    public final String toString() {
        return "propagating=[" + this.delegate + "]";
    }
}
