/*
 * Adapts PrimesCrashDaggerModule.crashServiceOptional to Dagger's Factory interface for the
 * Optional<CrashMetricService> binding. create stores three providers. Each get() resolves the
 * shutdown state and crash configurations, then calls the static crashServiceOptional, which
 * delegates to the module and rejects a null result.
 */
package com.google.android.libraries.performance.primes.metrics.crash;

import com.google.android.libraries.performance.primes.Shutdown;
import com.google.common.base.Optional;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PrimesCrashDaggerModule_CrashServiceOptionalFactory implements Factory<Optional<CrashMetricService>> {
  private final Provider<CrashMetricService> metricServiceProvider;

  private final Provider<Shutdown> shutdownProvider;

  private final Provider<Optional<CrashConfigurations>> crashConfigsProvider;

  public PrimesCrashDaggerModule_CrashServiceOptionalFactory(
      Provider<CrashMetricService> metricServiceProvider, Provider<Shutdown> shutdownProvider,
      Provider<Optional<CrashConfigurations>> crashConfigsProvider) {
    this.metricServiceProvider = metricServiceProvider;
    this.shutdownProvider = shutdownProvider;
    this.crashConfigsProvider = crashConfigsProvider;
  }

  @Override
  public Optional<CrashMetricService> get() {
    // The service provider is passed unresolved, so the module calls it only when Primes is not
    // shut down and the configurations are present and enabled; otherwise no service is built and
    // Optional.absent() is returned.
    return crashServiceOptional(metricServiceProvider, shutdownProvider.get(), crashConfigsProvider.get());
  }

  public static PrimesCrashDaggerModule_CrashServiceOptionalFactory create(
      Provider<CrashMetricService> metricServiceProvider, Provider<Shutdown> shutdownProvider,
      Provider<Optional<CrashConfigurations>> crashConfigsProvider) {
    return new PrimesCrashDaggerModule_CrashServiceOptionalFactory(metricServiceProvider, shutdownProvider, crashConfigsProvider);
  }

  public static Optional<CrashMetricService> crashServiceOptional(
      Provider<CrashMetricService> metricServiceProvider, Shutdown shutdown,
      Optional<CrashConfigurations> crashConfigs) {
    // checkNotNull throws with the given message if the module returns null, while a disabled
    // crash metric comes back from the module as Optional.absent() rather than null.
    return Preconditions.checkNotNull(PrimesCrashDaggerModule.crashServiceOptional(metricServiceProvider, shutdown, crashConfigs), "Cannot return null from a non-@Nullable @Provides method");
  }
}
