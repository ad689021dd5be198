/*
 * Builds FrameMetricServiceImpl instances for dependency injection by holding one provider for
 * each constructor input and resolving them only when get() is called. get() resolves four of the
 * providers at once but passes the executor provider on unresolved, so the service itself decides
 * when the executor is obtained. create() wraps providers into a factory, and newInstance() calls
 * the constructor directly with values already in hand.
 */
package com.google.android.libraries.performance.primes.metrics.jank;

import android.app.Application;

import com.google.android.libraries.performance.primes.metrics.core.MetricRecorderFactory;
import com.google.common.base.Optional;
import com.google.common.util.concurrent.ListeningScheduledExecutorService;

import dagger.internal.Factory;

import javax.inject.Provider;

/** @see com.google.android.libraries.performance.primes.metrics.jank.FrameMetricServiceImpl */
public final class FrameMetricServiceImpl_Factory implements Factory<FrameMetricServiceImpl> {
  private final Provider<MetricRecorderFactory> metricRecorderFactoryProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<FrameTimeMeasurementFactory> frameTimeMeasurementFactoryProvider;

  /**
   * The Optional is handed to the service as is, so an absent configuration reaches the
   * constructor unchanged.
   */
  private final Provider<Optional<JankConfigurations>> configsProvider;

  /**
   * Stored and forwarded as a Provider rather than a resolved executor, so building the service
   * does not create or fetch an executor.
   */
  private final Provider<ListeningScheduledExecutorService> executorServiceProvider;

  public FrameMetricServiceImpl_Factory(
      Provider<MetricRecorderFactory> metricRecorderFactoryProvider,
      Provider<Application> applicationProvider,
      Provider<FrameTimeMeasurementFactory> frameTimeMeasurementFactoryProvider,
      Provider<Optional<JankConfigurations>> configsProvider,
      Provider<ListeningScheduledExecutorService> executorServiceProvider) {
    this.metricRecorderFactoryProvider = metricRecorderFactoryProvider;
    this.applicationProvider = applicationProvider;
    this.frameTimeMeasurementFactoryProvider = frameTimeMeasurementFactoryProvider;
    this.configsProvider = configsProvider;
    this.executorServiceProvider = executorServiceProvider;
  }

  @Override
  public FrameMetricServiceImpl get() {
    // Every call asks the providers again and builds a new service, so this factory does no
    // caching of its own.
    return newInstance(
        metricRecorderFactoryProvider.get(),
        applicationProvider.get(),
        frameTimeMeasurementFactoryProvider.get(),
        configsProvider.get(),
        executorServiceProvider);
  }

  public static FrameMetricServiceImpl_Factory create(
      Provider<MetricRecorderFactory> metricRecorderFactoryProvider,
      Provider<Application> applicationProvider,
      Provider<FrameTimeMeasurementFactory> frameTimeMeasurementFactoryProvider,
      Provider<Optional<JankConfigurations>> configsProvider,
      Provider<ListeningScheduledExecutorService> executorServiceProvider) {
    return new FrameMetricServiceImpl_Factory(
        metricRecorderFactoryProvider,
        applicationProvider,
        frameTimeMeasurementFactoryProvider,
        configsProvider,
        executorServiceProvider);
  }

  /**
   * The measurement factory is accepted as Object and cast back, so passing anything other than a
   * FrameTimeMeasurementFactory throws ClassCastException here.
   */
  public static FrameMetricServiceImpl newInstance(
      MetricRecorderFactory metricRecorderFactory,
      Application application,
      Object frameTimeMeasurementFactory,
      Optional<JankConfigurations> configs,
      Provider<ListeningScheduledExecutorService> executorServiceProvider) {
    return new FrameMetricServiceImpl(
        metricRecorderFactory,
        application,
        (FrameTimeMeasurementFactory) frameTimeMeasurementFactory,
        configs,
        executorServiceProvider);
  }
}
