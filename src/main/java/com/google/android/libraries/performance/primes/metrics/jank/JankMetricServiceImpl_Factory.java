/*
 * A Dagger factory that builds JankMetricServiceImpl from four injected providers. get() resolves
 * the recorder factory, the application and the configurations, then hands them to newInstance
 * together with the executor provider itself. create() only stores the providers, so no dependency
 * is resolved until get() runs.
 */
package com.google.android.libraries.performance.primes.metrics.jank;

import android.app.Application;

import com.google.android.libraries.performance.primes.metrics.core.MetricRecorderFactory;
import com.google.common.base.Optional;
import com.google.common.util.concurrent.ListeningScheduledExecutorService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() call builds a new service instance, because this factory keeps no cached result.
 */
public final class JankMetricServiceImpl_Factory implements Factory<JankMetricServiceImpl> {
  /**
   * Source of the MetricRecorderFactory, read once per get() call.
   */
  private final Provider<MetricRecorderFactory> metricRecorderFactoryProvider;

  private final Provider<Application> applicationProvider;

  /**
   * Passed through as a Provider rather than resolved, so building the service does not obtain an
   * executor.
   */
  private final Provider<ListeningScheduledExecutorService> executorServiceProvider;

  /**
   * Resolved on each get(); absent when no jank configuration is bound.
   */
  private final Provider<Optional<JankConfigurations>> configsProvider;

  public JankMetricServiceImpl_Factory(
      Provider<MetricRecorderFactory> metricRecorderFactoryProvider,
      Provider<Application> applicationProvider,
      Provider<ListeningScheduledExecutorService> executorServiceProvider,
      Provider<Optional<JankConfigurations>> configsProvider) {
    this.metricRecorderFactoryProvider = metricRecorderFactoryProvider;
    this.applicationProvider = applicationProvider;
    this.executorServiceProvider = executorServiceProvider;
    this.configsProvider = configsProvider;
  }

  @Override
  public JankMetricServiceImpl get() {
    // Three dependencies are resolved here in argument order, but the executor stays unresolved,
    // so the service decides when, and whether, to ask for one.
    return newInstance(
        metricRecorderFactoryProvider.get(),
        applicationProvider.get(),
        executorServiceProvider,
        configsProvider.get());
  }

  public static JankMetricServiceImpl_Factory create(
      Provider<MetricRecorderFactory> metricRecorderFactoryProvider,
      Provider<Application> applicationProvider,
      Provider<ListeningScheduledExecutorService> executorServiceProvider,
      Provider<Optional<JankConfigurations>> configsProvider) {
    // Only wraps the providers and calls none of them, so building this factory has no side
    // effects.
    return new JankMetricServiceImpl_Factory(
        metricRecorderFactoryProvider,
        applicationProvider,
        executorServiceProvider,
        configsProvider);
  }

  /**
   * Shared by get() and by callers that already hold the dependencies and want to skip the
   * providers.
   */
  public static JankMetricServiceImpl newInstance(
      MetricRecorderFactory metricRecorderFactory,
      Application application,
      Provider<ListeningScheduledExecutorService> executorServiceProvider,
      Optional<JankConfigurations> configs) {
    return new JankMetricServiceImpl(
        metricRecorderFactory, application, executorServiceProvider, configs);
  }
}
