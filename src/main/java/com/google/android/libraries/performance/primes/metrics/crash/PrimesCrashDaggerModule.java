package com.google.android.libraries.performance.primes.metrics.crash;

import com.google.android.libraries.performance.primes.Shutdown;
import com.google.android.libraries.performance.primes.metrics.core.MetricService;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableSet;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.ElementsIntoSet;

import java.util.Set;

import javax.inject.Provider;

/**
 * Module requires a registered {@code Optional<CrashConfigurations>} to enable the crash metric.
 * When CrashConfigurations is not present or not enabled, or Primes is shut down, crash metric
 * will be disabled.
 */
@dagger.Module
public abstract class PrimesCrashDaggerModule {

  @Provides
  static Optional<CrashMetricService> crashServiceOptional(
      Provider<CrashMetricService> metricService,
      Shutdown shutdown,
      Optional<CrashConfigurations> crashConfigs) {

    // The checks short-circuit left to right, so the service provider is resolved only when Primes
    // is not shut down and the configs are present and enabled.
    return !shutdown.isShutdown() && crashConfigs.isPresent() && crashConfigs.get().isEnabled()
        ? Optional.of(metricService.get())
        : Optional.absent();
  }

  @Provides
  @ElementsIntoSet
  static Set<MetricService> crashService(
      Provider<CrashMetricServiceImpl> metricServiceImpl,
      Optional<CrashMetricService> metricService) {
    // The set holds the impl, not the optional's value. An absent optional contributes no
    // elements.
    return metricService.isPresent()
        ? ImmutableSet.of(metricServiceImpl.get())
        : ImmutableSet.of();
  }

  @Binds
  abstract CrashMetricService metricService(CrashMetricServiceImpl serviceImpl);

  private PrimesCrashDaggerModule() {}
}
