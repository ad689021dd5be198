/*
 * Describes a closable span with a name, tag, thread, id and start and end extras. It can start
 * child spans tied to a callback queue, finish, and detach.
 */
package unnamed;

import java.util.UUID;

public interface TraceSpan extends ScopeCloseable {
    String getName();


    String getTag();


    Thread getThread();


    UUID getId();

    SpanExtras getStart();


    SpanExtras getEnd();

    TraceSpan startChild(String name, SpanExtras options, CallbackQueue triggers);

    void finish();


    TraceSpan detach();

}
