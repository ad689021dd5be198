/*
 * Builds the startup entry for the MetricService set binding. get() resolves the timer
 * configuration right away but passes the handler Provider through unresolved. The module can then
 * decide whether to construct a StartupMetricHandler at all, and a null set from the module raises
 * NullPointerException.
 */
package com.google.android.libraries.performance.primes.metrics.startup;

import com.google.android.libraries.performance.primes.metrics.core.MetricService;
import com.google.android.libraries.performance.primes.metrics.timer.TimerConfigurations;
import com.google.common.base.Optional;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

public final class PrimesStartupDaggerModule_StartupMetricServiceFactory
    implements Factory<Set<MetricService>> {
  /**
   * Kept as a Provider rather than a handler because the module calls get() on it only when the
   * metric is enabled.
   */
  private final Provider<StartupMetricHandler> metricProvider;

  private final Provider<Optional<TimerConfigurations>> timerConfigurationsProvider;

  public PrimesStartupDaggerModule_StartupMetricServiceFactory(
      Provider<StartupMetricHandler> metricProvider,
      Provider<Optional<TimerConfigurations>> timerConfigurationsProvider) {
    this.metricProvider = metricProvider;
    this.timerConfigurationsProvider = timerConfigurationsProvider;
  }

  @Override
  public Set<MetricService> get() {
    // For example, with the timer configuration absent, the module returns an empty set and
    // metricProvider.get() is never called.
    return startupMetricService(metricProvider, timerConfigurationsProvider.get());
  }

  public static PrimesStartupDaggerModule_StartupMetricServiceFactory create(
      Provider<StartupMetricHandler> metricProvider,
      Provider<Optional<TimerConfigurations>> timerConfigurationsProvider) {
    return new PrimesStartupDaggerModule_StartupMetricServiceFactory(
        metricProvider, timerConfigurationsProvider);
  }

  /**
   * Proxies {@link PrimesStartupDaggerModule#startupMetricService(Provider, Optional)}.
   */
  public static Set<MetricService> startupMetricService(
      Provider<StartupMetricHandler> metric,
      Optional<TimerConfigurations> timerConfigurations) {
    // A null set from the module becomes a NullPointerException with the message below.
    return Preconditions
        .checkNotNull(
            PrimesStartupDaggerModule.startupMetricService(metric, timerConfigurations),
            "Cannot return null from a non-@Nullable @Provides method");
  }
}
