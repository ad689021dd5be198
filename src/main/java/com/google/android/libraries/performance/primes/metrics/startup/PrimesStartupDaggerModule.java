/*
 * Supplies the startup metric's pieces to the dependency graph. It adds the startup handler to the
 * MetricService set only when startup timing is usable, and takes the extension and timestamp
 * providers from the experimental configurations or falls back to defaults. The handler arrives as
 * a Provider and is built only after the enabled check passes.
 */
package com.google.android.libraries.performance.primes.metrics.startup;

import com.google.android.libraries.performance.primes.PrimesExperimentalConfigurations;
import com.google.android.libraries.performance.primes.metrics.core.MetricService;
import com.google.android.libraries.performance.primes.metrics.timer.TimerConfigurations;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableSet;
import com.google.common.util.concurrent.Futures;

import dagger.Provides;
import dagger.multibindings.ElementsIntoSet;

import java.util.Set;

import javax.inject.Provider;

@dagger.Module
public abstract class PrimesStartupDaggerModule {
  /**
   * Contributes zero or one element to the MetricService set binding; a disabled metric yields an
   * empty set rather than null, which keeps the binding valid.
   */
  @Provides
  @ElementsIntoSet
  static Set<MetricService> startupMetricService(
      Provider<StartupMetricHandler> metric,
      Optional<TimerConfigurations> timerConfigurations) {
    return startupMetricEnabled(timerConfigurations)
        ? ImmutableSet.of(metric.get())
        : ImmutableSet.<MetricService>of();
  }

  @Provides
  static StartupMetricExtensionProvider provideStartupMetricExtensionProvider(
      Optional<PrimesExperimentalConfigurations> configs) {
    if (configs.isPresent() && configs.get().startupMetricExtensionProvider().isPresent()) {
      return configs.get().startupMetricExtensionProvider().get();
    }
    // Fallback when the configuration or its provider is absent: the returned future is already
    // complete with Optional.absent(), so callers never wait on it.
    return () -> Futures.immediateFuture(Optional.absent());
  }

  @Provides
  static StartupMetricCustomTimestampProvider provideStartupMetricCustomTimestampProvider(
      Optional<PrimesExperimentalConfigurations> configs) {
    if (configs.isPresent() && configs.get().startupMetricCustomTimestampProvider().isPresent()) {
      return configs.get().startupMetricCustomTimestampProvider().get();
    }
    return () -> Futures.immediateFuture(Optional.absent());
  }

  /**
   * All four checks must pass; for example, an enabled configuration with a rate limit of 0 still
   * disables the metric, as does a getAppClassLoadedAt() of zero or less.
   */
  private static boolean startupMetricEnabled(Optional<TimerConfigurations> timerConfigurations) {
    return StartupMeasure.get().getAppClassLoadedAt() > 0
        && timerConfigurations.isPresent()
        && timerConfigurations.get().isEnabled()
        && timerConfigurations.get().getRateLimitPerSecond() > 0;
  }

  private PrimesStartupDaggerModule() {}
}
