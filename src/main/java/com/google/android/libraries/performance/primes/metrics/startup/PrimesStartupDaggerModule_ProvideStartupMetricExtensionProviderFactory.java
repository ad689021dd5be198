/*
 * Turns the module's extension provider method into a Factory. Each get() resolves the
 * configuration Optional from its Provider and delegates to the module method. A null result is
 * turned into a NullPointerException with a fixed message instead of being handed on.
 */
package com.google.android.libraries.performance.primes.metrics.startup;

import com.google.android.libraries.performance.primes.PrimesExperimentalConfigurations;
import com.google.common.base.Optional;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PrimesStartupDaggerModule_ProvideStartupMetricExtensionProviderFactory
    implements Factory<StartupMetricExtensionProvider> {
  /**
   * Resolved anew on each get(), so this factory keeps no value of its own.
   */
  private final Provider<Optional<PrimesExperimentalConfigurations>> configsProvider;

  public PrimesStartupDaggerModule_ProvideStartupMetricExtensionProviderFactory(
      Provider<Optional<PrimesExperimentalConfigurations>> configsProvider) {
    this.configsProvider = configsProvider;
  }

  @Override
  public StartupMetricExtensionProvider get() {
    return provideStartupMetricExtensionProvider(configsProvider.get());
  }

  public static PrimesStartupDaggerModule_ProvideStartupMetricExtensionProviderFactory create(
      Provider<Optional<PrimesExperimentalConfigurations>> configsProvider) {
    return new PrimesStartupDaggerModule_ProvideStartupMetricExtensionProviderFactory(
        configsProvider);
  }

  /**
   * Static path for callers that already hold the configuration Optional; the null check matches
   * get().
   */
  public static StartupMetricExtensionProvider provideStartupMetricExtensionProvider(
      Optional<PrimesExperimentalConfigurations> configs) {
    return Preconditions.checkNotNull(
        PrimesStartupDaggerModule.provideStartupMetricExtensionProvider(configs),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
