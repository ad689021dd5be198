/*
 * Abstract sink that records a PrimesTrace proto, optionally together with a metric extension.
 */
package com.google.android.libraries.performance.primes.metrics.trace;

import com.google.errorprone.annotations.DoNotMock;

import javax.annotation.Nullable;

import logs.proto.wireless.performance.mobile.ExtensionMetric;
import logs.proto.wireless.performance.mobile.PrimesTraceOuterClass;

@DoNotMock
public abstract class TraceMetricService {
    /**
     * Package-private, so only classes in this package can subclass it.
     */
    TraceMetricService() {}

    public abstract void record(PrimesTraceOuterClass.PrimesTrace primesTrace, @Nullable ExtensionMetric.MetricExtension metricExtension);
}
