/*
 * Contributes the CPU profiling service to the MetricService set and derives its configurations
 * from the experimental configurations. The set gets one element only when the SDK is at least M
 * and every configuration limit checks out; otherwise it gets nothing.
 */
package com.google.android.libraries.performance.primes.metrics.cpuprofiling;

import android.os.Build;

import com.google.android.libraries.performance.primes.PrimesExperimentalConfigurations;
import com.google.android.libraries.performance.primes.metrics.core.MetricService;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableSet;
import com.google.common.flogger.GoogleLogger;

import dagger.Provides;
import dagger.multibindings.ElementsIntoSet;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger module providing {@link CpuProfilingService}. When profiling is not enabled, an empty set
 * of {@code MetricService}s is provided.
 */
@dagger.Module
public final class PrimesCpuProfilingDaggerModule {

  private static final GoogleLogger logger = GoogleLogger.forEnclosingClass();

  @Provides
  @ElementsIntoSet
  static Set<MetricService> cpuProfilingService(
      Optional<CpuProfilingConfigurations> configs, Provider<CpuProfilingService> metricService) {
    // The provider is resolved only when enabled, so a disabled service is never constructed.
    return isEnabled(configs) ? ImmutableSet.<MetricService>of(metricService.get()) : ImmutableSet.<MetricService>of();
  }

  private static boolean isEnabled(Optional<CpuProfilingConfigurations> configs) {
    // API levels below M (23) are rejected before the configurations are looked at, and the
    // rejection is logged at config level.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      logger.atConfig().log("Service unsupported on SDK %d", Build.VERSION.SDK_INT);
      return false;
    }

    // All checks must hold. A max buffer of 3145728 bytes (3 × 1024 × 1024) passes, but 3145729 or
    // 0 fails. A zero or negative duration, frequency or samples-per-epoch also disables the
    // service.
    return configs.isPresent()
        && configs.get().isEnabled()
        && configs.get().getMaxBufferSizeBytes() > 0
        && configs.get().getMaxBufferSizeBytes() <= 3145728
        && configs.get().getSampleDurationMs() > 0
        && configs.get().getSampleFrequencyMicro() > 0
        && configs.get().getSamplesPerEpoch() > 0;
  }

  @Provides
  static Optional<CpuProfilingConfigurations> provideCpuProfilingConfigurations(
      Optional<PrimesExperimentalConfigurations> configs) {
    // An absent outer config yields absent. Otherwise the result is whatever
    // profilingConfigurations returns, which may itself be absent.
    return configs.isPresent() ? configs.get().profilingConfigurations() : Optional.absent();
  }

  private PrimesCpuProfilingDaggerModule() {}
}
