/*
 * Wires the network metric service into the dependency graph. The abstract service type is bound
 * to its implementation. The optional service is present only when the library is not shut down
 * and a network configuration exists and is enabled. The implementation joins the set of metric
 * services only when that optional is present.
 */
package com.google.android.libraries.performance.primes.metrics.network;

import com.google.android.libraries.performance.primes.Shutdown;
import com.google.android.libraries.performance.primes.metrics.core.MetricService;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableSet;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.ElementsIntoSet;

import java.util.Set;

import javax.inject.Provider;

/** Dagger module for network metric collection. */
@Module
public abstract class PrimesNetworkDaggerModule {
  @Binds
  abstract NetworkMetricService metricService(NetworkMetricServiceImpl networkApiServiceImpl);

  @Provides
  static Optional<NetworkMetricService> networkServiceOptional(
      Provider<NetworkMetricService> metricServiceProvider,
      Shutdown shutdown,
      Optional<NetworkConfigurations> networkConfigs) {
    // The && chain short-circuits, so metricServiceProvider.get() is reached only after all three
    // checks pass; no service is created when the library is shut down or the configuration is
    // absent or disabled.
    return !shutdown.isShutdown()
            && networkConfigs.isPresent()
            && networkConfigs.get().isEnabled()
        ? Optional.of(metricServiceProvider.get())
        : Optional.absent();
  }

  @Provides
  @ElementsIntoSet
  static Set<MetricService> networkService(
      Provider<NetworkMetricServiceImpl> metricImpl,
      Optional<NetworkMetricService> optionalMetric) {
    // An empty set, not null, is returned when absent, so the set contribution adds nothing and
    // the multibound set still builds.
    return optionalMetric.isPresent() ? ImmutableSet.of(metricImpl.get()) : ImmutableSet.of();
  }

  private PrimesNetworkDaggerModule() {}
}
