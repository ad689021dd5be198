/*
 * Builds CpuProfilingServiceScheduler objects for Dagger. get() pulls a clock, the optional
 * profiling configurations and the application from their providers, then passes them to
 * newInstance, which calls the scheduler constructor. create() wraps three providers in a factory.
 * newInstance lets callers that already hold the values build a scheduler without providers.
 */
package com.google.android.libraries.performance.primes.metrics.cpuprofiling;

import android.app.Application;

import com.google.android.libraries.clock.Clock;
import com.google.common.base.Optional;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CpuProfilingServiceScheduler_Factory implements Factory<CpuProfilingServiceScheduler> {
  private final Provider<Clock> clockProvider;

  private final Provider<Optional<CpuProfilingConfigurations>> configsProvider;

  private final Provider<Application> applicationProvider;

  public CpuProfilingServiceScheduler_Factory(
      Provider<Clock> clockProvider,
      Provider<Optional<CpuProfilingConfigurations>> configsProvider,
      Provider<Application> applicationProvider) {
    this.clockProvider = clockProvider;
    this.configsProvider = configsProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public CpuProfilingServiceScheduler get() {
    // Every call asks each provider again, so whether schedulers or their inputs are shared
    // depends on the providers' scoping, not on this factory.
    return newInstance(clockProvider.get(), configsProvider.get(), applicationProvider.get());
  }

  public static CpuProfilingServiceScheduler_Factory create(
      Provider<Clock> clockProvider,
      Provider<Optional<CpuProfilingConfigurations>> configsProvider,
      Provider<Application> applicationProvider) {
    return new CpuProfilingServiceScheduler_Factory(clockProvider, configsProvider, applicationProvider);
  }

  public static CpuProfilingServiceScheduler newInstance(
      Clock clock,
      Optional<CpuProfilingConfigurations> configs,
      Application application) {
    return new CpuProfilingServiceScheduler(clock, configs, application);
  }
}
