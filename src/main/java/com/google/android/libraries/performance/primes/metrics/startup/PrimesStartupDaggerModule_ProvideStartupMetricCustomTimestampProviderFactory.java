/*
 * Turns the module's custom timestamp provider method into a Factory. Each get() reads the current
 * configuration Optional from its Provider and passes it to the module method. A null result is
 * rejected with a NullPointerException carrying the fixed message, so a broken binding fails where
 * it is requested.
 */
package com.google.android.libraries.performance.primes.metrics.startup;

import com.google.android.libraries.performance.primes.PrimesExperimentalConfigurations;
import com.google.common.base.Optional;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PrimesStartupDaggerModule_ProvideStartupMetricCustomTimestampProviderFactory
    implements Factory<StartupMetricCustomTimestampProvider> {
  /**
   * Read again on every get(); nothing is cached between calls.
   */
  private final Provider<Optional<PrimesExperimentalConfigurations>> configsProvider;

  public PrimesStartupDaggerModule_ProvideStartupMetricCustomTimestampProviderFactory(
      Provider<Optional<PrimesExperimentalConfigurations>> configsProvider) {
    this.configsProvider = configsProvider;
  }

  @Override
  public StartupMetricCustomTimestampProvider get() {
    return provideStartupMetricCustomTimestampProvider(configsProvider.get());
  }

  public static PrimesStartupDaggerModule_ProvideStartupMetricCustomTimestampProviderFactory create(
      Provider<Optional<PrimesExperimentalConfigurations>> configsProvider) {
    return new PrimesStartupDaggerModule_ProvideStartupMetricCustomTimestampProviderFactory(
        configsProvider);
  }

  /**
   * Static path for callers that already hold the configuration Optional; it applies the same null
   * check as get().
   */
  public static StartupMetricCustomTimestampProvider
      provideStartupMetricCustomTimestampProvider(
          Optional<PrimesExperimentalConfigurations> configs) {
    return Preconditions.checkNotNull(
        PrimesStartupDaggerModule.provideStartupMetricCustomTimestampProvider(configs),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
