/*
 * Wraps a Runnable so that it runs under the span captured at construction. The previous span is
 * swapped back in finally, and any throwable is annotated before it is rethrown.
 */
package unnamed;

public final class ContextPropagatingRunnable implements Runnable {
    final WeakSetsHolder owner;
    final TraceSpan span;
    final Runnable delegate;

    public ContextPropagatingRunnable(WeakSetsHolder holder, TraceSpan span, Runnable runnable) {
        this.owner = holder;
        this.span = span;
        this.delegate = runnable;
    }

    @Override
    public final void run() {
        if ((WeakSets) this.owner.weakSets != null) {
            throw null;
        }
        TraceSpan span = this.span;

        Runnable delegate = this.delegate;

        CallbackQueue callbackQueue = TraceContext.getCallbackQueue();
        // Keeps the displaced span, so nested wrappers each restore their caller's span on the way
        // out.
        TraceSpan spanToRestore = TraceContext.swapSpan(callbackQueue, span);
        try {
            delegate.run();
        } catch (Throwable e) {
            TraceExceptions.annotate(e);
            throw e;
        } finally {
            TraceContext.swapSpan(callbackQueue, spanToRestore);
        }
    }

    @Override
    public final String toString() {
        return "propagating=[" + this.delegate + "]";
    }
}
