/*
 * Supplies factory methods that bind a function to the span current at wrapping time.
 */
package unnamed;

import java.util.HashMap;
import java.util.Random;

public final class ContextPropagators {
    public static final int BASE_ID;

    public static final ehd propagateFunction(ehd function) {
        // The span is read now, not when the function later runs, so work moved to another thread
        // keeps this span.
        TraceSpan current = TraceContext.getCurrentSpan();
        return new ehp(current, function, 1);
    }

    public static final ehe propagateAsyncFunction(ehe function) {
        TraceSpan current = TraceContext.getCurrentSpan();
        return new ContextPropagatingAsyncFunction(current, function);
    }

    static {
        BASE_ID = 0;
        Math.abs(new Random().nextInt());
        new HashMap();
    }
}
