/*
 * Wires the battery metric service into injection. BatteryMetricService is bound to
 * BatteryMetricServiceImpl, and an Optional of it is present only when battery metrics are
 * enabled. The implementation joins the set of metric services only when that Optional is present.
 */
package com.google.android.libraries.performance.primes.metrics.battery;

import android.os.Build;

import com.google.android.libraries.performance.primes.Shutdown;
import com.google.android.libraries.performance.primes.metrics.core.MetricService;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableSet;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.ElementsIntoSet;

import java.util.Set;

import javax.inject.Provider;

@dagger.Module
public abstract class PrimesBatteryDaggerModule {
  @Provides
  static Optional<BatteryMetricService> batteryServiceOptional(
      Provider<BatteryMetricService> metricServiceProvider,
      Shutdown shutdown,
      Optional<BatteryConfigurations> batteryConfigs) {
    // All four must hold: not shut down, API level N or later, configuration present, and
    // configuration enabled. The provider is called only then, so otherwise no service is built.
    if (!shutdown.isShutdown()
        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
        && batteryConfigs.isPresent()
        && batteryConfigs.get().isEnabled()) {
      return Optional.of(metricServiceProvider.get());
    }
    return Optional.absent();
  }

  @Provides
  @ElementsIntoSet
  static Set<MetricService> batteryService(
      Provider<BatteryMetricServiceImpl> metricImpl,
      Optional<BatteryMetricService> optionalMetric) {
    // Returns an empty set when disabled, so consumers of the set never see the battery service.
    return optionalMetric.isPresent() ? ImmutableSet.of(metricImpl.get()) : ImmutableSet.of();
  }

  @Binds
  abstract BatteryMetricService metricService(BatteryMetricServiceImpl metricServiceImpl);

  private PrimesBatteryDaggerModule() {}
}
