/*
 * Adapts the module's static configuration method into a Dagger Factory. get() reads the optional
 * experimental configurations from its provider and sends them through the static helper. The
 * helper delegates to the module and rejects a null result with a NullPointerException carrying
 * the given message. create() builds the factory from one provider.
 */
package com.google.android.libraries.performance.primes.metrics.cpuprofiling;

import com.google.android.libraries.performance.primes.PrimesExperimentalConfigurations;
import com.google.common.base.Optional;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PrimesCpuProfilingDaggerModule_ProvideCpuProfilingConfigurationsFactory implements Factory<Optional<CpuProfilingConfigurations>> {
  private final Provider<Optional<PrimesExperimentalConfigurations>> configsProvider;

  public PrimesCpuProfilingDaggerModule_ProvideCpuProfilingConfigurationsFactory(
      Provider<Optional<PrimesExperimentalConfigurations>> configsProvider) {
    this.configsProvider = configsProvider;
  }

  @Override
  public Optional<CpuProfilingConfigurations> get() {
    return provideCpuProfilingConfigurations(configsProvider.get());
  }

  public static PrimesCpuProfilingDaggerModule_ProvideCpuProfilingConfigurationsFactory create(
      Provider<Optional<PrimesExperimentalConfigurations>> configsProvider) {
    return new PrimesCpuProfilingDaggerModule_ProvideCpuProfilingConfigurationsFactory(configsProvider);
  }

  public static Optional<CpuProfilingConfigurations> provideCpuProfilingConfigurations(
      Optional<PrimesExperimentalConfigurations> configs) {
    // An absent Optional passes this check. Only a null reference fails, because the module method
    // is not marked @Nullable.
    return Preconditions.checkNotNull(PrimesCpuProfilingDaggerModule.provideCpuProfilingConfigurations(configs), "Cannot return null from a non-@Nullable @Provides method");
  }
}
