/*
 * Tracing hooks for timer services: begin, cancel or end a trace, and add a span from millisecond
 * start and end times.
 */
package com.google.android.libraries.performance.primes.metrics.trace;

public interface TimerMetricServiceSupport {
    boolean beginTracingIfNotStarted(String eventName);

    void cancelTracingIfActive();

    void endTracingIfStarted(String eventName, String customEventName);

    void sideLoadSpan(String spanName, long startTimeMs, long endTimeMs);
}
