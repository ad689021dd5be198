/*
 * Constructs StartupMetricHandler instances from four providers stored at construction. get()
 * resolves only the lifecycle monitor; the recording service and both Boolean flags reach the
 * handler as Providers, so their values are not read here. create() and the constructor are
 * equivalent. newInstance() is the path for callers that already have a monitor.
 */
package com.google.android.libraries.performance.primes.metrics.startup;

import com.google.android.libraries.performance.primes.AppLifecycleMonitor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StartupMetricHandler_Factory implements Factory<StartupMetricHandler> {
  private final Provider<AppLifecycleMonitor> appLifecycleMonitorProvider;
  private final Provider<StartupMetricRecordingService> startupMetricRecordingServiceProvider;
  /**
   * Both Boolean providers are forwarded unread, so the handler, not this factory, decides when
   * their values are taken.
   */
  private final Provider<Boolean> enableStartupBaselineCompressionProvider;
  private final Provider<Boolean> enableStartupBaselineDiscardingProvider;

  public StartupMetricHandler_Factory(
      Provider<AppLifecycleMonitor> appLifecycleMonitorProvider,
      Provider<StartupMetricRecordingService> startupMetricRecordingServiceProvider,
      Provider<Boolean> enableStartupBaselineCompressionProvider,
      Provider<Boolean> enableStartupBaselineDiscardingProvider) {
    this.appLifecycleMonitorProvider = appLifecycleMonitorProvider;
    this.startupMetricRecordingServiceProvider = startupMetricRecordingServiceProvider;
    this.enableStartupBaselineCompressionProvider = enableStartupBaselineCompressionProvider;
    this.enableStartupBaselineDiscardingProvider = enableStartupBaselineDiscardingProvider;
  }

  @Override
  public StartupMetricHandler get() {
    // The monitor is the only dependency resolved here; each call builds a new handler, so this
    // factory does not reuse instances.
    return newInstance(
        appLifecycleMonitorProvider.get(),
        startupMetricRecordingServiceProvider,
        enableStartupBaselineCompressionProvider,
        enableStartupBaselineDiscardingProvider);
  }

  public static StartupMetricHandler_Factory create(
      Provider<AppLifecycleMonitor> appLifecycleMonitorProvider,
      Provider<StartupMetricRecordingService> startupMetricRecordingServiceProvider,
      Provider<Boolean> enableStartupBaselineCompressionProvider,
      Provider<Boolean> enableStartupBaselineDiscardingProvider) {
    return new StartupMetricHandler_Factory(
        appLifecycleMonitorProvider,
        startupMetricRecordingServiceProvider,
        enableStartupBaselineCompressionProvider,
        enableStartupBaselineDiscardingProvider);
  }

  /**
   * Argument order must match the StartupMetricHandler constructor: monitor, recording service
   * provider, compression flag, discarding flag. Swapping the two Boolean providers would still
   * compile but would exchange their meanings.
   */
  public static StartupMetricHandler newInstance(
      AppLifecycleMonitor appLifecycleMonitor,
      Provider<StartupMetricRecordingService> startupMetricRecordingServiceProvider,
      Provider<Boolean> enableStartupBaselineCompression,
      Provider<Boolean> enableStartupBaselineDiscarding) {
    return new StartupMetricHandler(
        appLifecycleMonitor,
        startupMetricRecordingServiceProvider,
        enableStartupBaselineCompression,
        enableStartupBaselineDiscarding);
  }
}
