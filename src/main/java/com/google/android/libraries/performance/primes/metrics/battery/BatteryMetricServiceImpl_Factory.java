/*
 * Builds BatteryMetricServiceImpl instances for injection from five providers, one for each
 * constructor argument. get resolves the recorder factory, application, storage and battery
 * capture on every call and constructs a new instance. The executor provider is handed over
 * unresolved, matching the constructor, which calls it each time work is scheduled.
 */
package com.google.android.libraries.performance.primes.metrics.battery;

import android.app.Application;

import com.google.android.libraries.performance.primes.metrics.core.MetricRecorderFactory;
import com.google.common.util.concurrent.ListeningScheduledExecutorService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BatteryMetricServiceImpl_Factory implements Factory<BatteryMetricServiceImpl> {
  private final Provider<MetricRecorderFactory> metricRecorderFactoryProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ListeningScheduledExecutorService> executorServiceProvider;

  private final Provider<StatsStorage> storageProvider;

  private final Provider<BatteryCapture> batteryCaptureProvider;

  public BatteryMetricServiceImpl_Factory(
      Provider<MetricRecorderFactory> metricRecorderFactoryProvider,
      Provider<Application> applicationProvider,
      Provider<ListeningScheduledExecutorService> executorServiceProvider,
      Provider<StatsStorage> storageProvider,
      Provider<BatteryCapture> batteryCaptureProvider) {
    this.metricRecorderFactoryProvider = metricRecorderFactoryProvider;
    this.applicationProvider = applicationProvider;
    this.executorServiceProvider = executorServiceProvider;
    this.storageProvider = storageProvider;
    this.batteryCaptureProvider = batteryCaptureProvider;
  }

  @Override
  public BatteryMetricServiceImpl get() {
    // Each call constructs a separate object; no instance is cached here.
    return newInstance(
        metricRecorderFactoryProvider.get(),
        applicationProvider.get(),
        executorServiceProvider,
        storageProvider.get(),
        batteryCaptureProvider.get());
  }

  /**
   * Only stores the providers; no dependency is resolved until get is called.
   */
  public static BatteryMetricServiceImpl_Factory create(
      Provider<MetricRecorderFactory> metricRecorderFactoryProvider,
      Provider<Application> applicationProvider,
      Provider<ListeningScheduledExecutorService> executorServiceProvider,
      Provider<StatsStorage> storageProvider,
      Provider<BatteryCapture> batteryCaptureProvider) {
    return new BatteryMetricServiceImpl_Factory(
        metricRecorderFactoryProvider,
        applicationProvider,
        executorServiceProvider,
        storageProvider,
        batteryCaptureProvider);
  }

  /**
   * Storage and battery capture arrive as Object and are cast here, so an argument of another type
   * throws ClassCastException before the constructor runs.
   */
  public static BatteryMetricServiceImpl newInstance(
      MetricRecorderFactory metricRecorderFactory,
      Application application,
      Provider<ListeningScheduledExecutorService> executorServiceProvider,
      Object storage,
      Object batteryCapture) {
    return new BatteryMetricServiceImpl(
        metricRecorderFactory,
        application,
        executorServiceProvider,
        (StatsStorage) storage,
        (BatteryCapture) batteryCapture);
  }
}
