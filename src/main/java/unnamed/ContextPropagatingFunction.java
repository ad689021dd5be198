/*
 * Wraps a plain function so that each call runs under the span captured at construction. The
 * previous span is restored in finally, even when the delegate throws. Throwables are annotated
 * and rethrown, and the delegate's result, null included, is returned unchanged.
 */
package unnamed;

public final class ContextPropagatingFunction implements dxe {
    final TraceSpan span;
    final dxe delegate;

    public ContextPropagatingFunction(TraceSpan span, dxe function) {
        this.span = span;
        this.delegate = function;
    }

    @Override
    public final Object apply(Object input) {
        CallbackQueue queue = TraceContext.getCallbackQueue();
        TraceSpan spanToRestore = TraceContext.swapSpan(queue, span);
        try {
            return this.delegate.apply(input);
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
