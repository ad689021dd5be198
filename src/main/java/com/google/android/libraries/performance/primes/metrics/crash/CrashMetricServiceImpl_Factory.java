/*
 * Supplies CrashMetricServiceImpl objects to Dagger through its Factory interface. create stores
 * four providers, and each get() call pulls values from them and hands them to newInstance, which
 * calls the service constructor. Nothing is cached here, so every get() builds a fresh service.
 * The executor dependency differs from the rest because it stays a Provider all the way into the
 * constructor.
 */
package com.google.android.libraries.performance.primes.metrics.crash;

import android.app.Application;

import com.google.android.libraries.performance.primes.metrics.core.MetricRecorderFactory;
import com.google.common.base.Optional;
import com.google.common.util.concurrent.ListeningScheduledExecutorService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CrashMetricServiceImpl_Factory implements Factory<CrashMetricServiceImpl> {
  private final Provider<MetricRecorderFactory> metricRecorderFactoryProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ListeningScheduledExecutorService> executorServiceProvider;

  private final Provider<Optional<CrashConfigurations>> configsProvider;

  public CrashMetricServiceImpl_Factory(
      Provider<MetricRecorderFactory> metricRecorderFactoryProvider,
      Provider<Application> applicationProvider,
      Provider<ListeningScheduledExecutorService> executorServiceProvider,
      Provider<Optional<CrashConfigurations>> configsProvider) {
    this.metricRecorderFactoryProvider = metricRecorderFactoryProvider;
    this.applicationProvider = applicationProvider;
    this.executorServiceProvider = executorServiceProvider;
    this.configsProvider = configsProvider;
  }

  @Override
  public CrashMetricServiceImpl get() {
    // The metric recorder factory, application and configurations are resolved on this call, but
    // the executor provider is passed through unresolved, so obtaining the executor is left to the
    // service rather than done while it is being built.
    return newInstance(metricRecorderFactoryProvider.get(), applicationProvider.get(), executorServiceProvider, configsProvider.get());
  }

  public static CrashMetricServiceImpl_Factory create(
      Provider<MetricRecorderFactory> metricRecorderFactoryProvider,
      Provider<Application> applicationProvider,
      Provider<ListeningScheduledExecutorService> executorServiceProvider,
      Provider<Optional<CrashConfigurations>> configsProvider) {
    return new CrashMetricServiceImpl_Factory(metricRecorderFactoryProvider, applicationProvider, executorServiceProvider, configsProvider);
  }

  /**
   * Static path that takes already-resolved values, so callers can build the service directly
   * without wrapping each dependency in a Provider, except the executor, which the constructor
   * still expects as a Provider.
   */
  public static CrashMetricServiceImpl newInstance(MetricRecorderFactory metricRecorderFactory,
      Application application,
      Provider<ListeningScheduledExecutorService> executorServiceProvider,
      Optional<CrashConfigurations> configs) {
    return new CrashMetricServiceImpl(metricRecorderFactory, application, executorServiceProvider, configs);
  }
}
