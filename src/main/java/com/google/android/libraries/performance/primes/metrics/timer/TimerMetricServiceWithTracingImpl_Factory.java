/*
 * Dagger factory that builds a TimerMetricServiceWithTracingImpl from two providers: one for the
 * plain timer service and one for trace support. get() resolves both providers and passes the
 * results to newInstance, which calls the constructor.
 */
package com.google.android.libraries.performance.primes.metrics.timer;

import com.google.android.libraries.performance.primes.metrics.trace.TimerMetricServiceSupport;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class TimerMetricServiceWithTracingImpl_Factory implements Factory<TimerMetricServiceWithTracingImpl> {
  private final Provider<TimerMetricServiceImpl> timerMetricServiceProvider;

  private final Provider<TimerMetricServiceSupport> traceMetricServiceProvider;

  public TimerMetricServiceWithTracingImpl_Factory(
      Provider<TimerMetricServiceImpl> timerMetricServiceProvider,
      Provider<TimerMetricServiceSupport> traceMetricServiceProvider) {
    this.timerMetricServiceProvider = timerMetricServiceProvider;
    this.traceMetricServiceProvider = traceMetricServiceProvider;
  }

  @Override
  public TimerMetricServiceWithTracingImpl get() {
    // Both providers are queried on every call, so whether instances are shared depends on how
    // those providers are bound.
    return newInstance(timerMetricServiceProvider.get(), traceMetricServiceProvider.get());
  }

  public static TimerMetricServiceWithTracingImpl_Factory create(
      Provider<TimerMetricServiceImpl> timerMetricServiceProvider,
      Provider<TimerMetricServiceSupport> traceMetricServiceProvider) {
    return new TimerMetricServiceWithTracingImpl_Factory(
        timerMetricServiceProvider, traceMetricServiceProvider);
  }

  /**
   * Takes the timer service as Object and casts it, so passing anything other than a
   * TimerMetricServiceImpl fails with ClassCastException at runtime.
   */
  public static TimerMetricServiceWithTracingImpl newInstance(Object timerMetricService, TimerMetricServiceSupport traceMetricService) {
    return new TimerMetricServiceWithTracingImpl((TimerMetricServiceImpl) timerMetricService, traceMetricService);
  }
}
