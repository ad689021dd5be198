/*
 * A Dagger factory that supplies the jank entries of the multibound MetricService set by
 * forwarding to PrimesJankDaggerModule.jankServices. Only the configurations are resolved in
 * get(), and both implementation providers are passed through so the module can call just the one
 * it selects. The static helper rejects a null set, because the module method is not declared
 * nullable.
 */
package com.google.android.libraries.performance.primes.metrics.jank;

import com.google.android.libraries.performance.primes.metrics.core.MetricService;
import com.google.common.base.Optional;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

/**
 * The returned set holds zero or one element, never both implementations.
 */
public final class PrimesJankDaggerModule_JankServicesFactory implements Factory<Set<MetricService>> {
  /**
   * Passed unresolved, so the jank implementation is constructed only when the module picks it.
   */
  private final Provider<JankMetricServiceImpl> jankMetricProvider;

  /**
   * Also passed unresolved, so the frame implementation is skipped when the jank service is
   * chosen.
   */
  private final Provider<FrameMetricServiceImpl> frameMetricProvider;

  private final Provider<Optional<JankConfigurations>> jankConfigsProvider;

  public PrimesJankDaggerModule_JankServicesFactory(
      Provider<JankMetricServiceImpl> jankMetricProvider,
      Provider<FrameMetricServiceImpl> frameMetricProvider,
      Provider<Optional<JankConfigurations>> jankConfigsProvider) {
    this.jankMetricProvider = jankMetricProvider;
    this.frameMetricProvider = frameMetricProvider;
    this.jankConfigsProvider = jankConfigsProvider;
  }

  @Override
  public Set<MetricService> get() {
    // Only the configurations are read here; shutdown is not consulted, unlike in the two Optional
    // factories.
    return jankServices(jankMetricProvider, frameMetricProvider, jankConfigsProvider.get());
  }

  public static PrimesJankDaggerModule_JankServicesFactory create(
      Provider<JankMetricServiceImpl> jankMetricProvider,
      Provider<FrameMetricServiceImpl> frameMetricProvider,
      Provider<Optional<JankConfigurations>> jankConfigsProvider) {
    // Creates the factory without resolving any provider.
    return new PrimesJankDaggerModule_JankServicesFactory(jankMetricProvider, frameMetricProvider, jankConfigsProvider);
  }

  public static Set<MetricService> jankServices(
      Provider<JankMetricServiceImpl> jankMetric, Provider<FrameMetricServiceImpl> frameMetric, Optional<JankConfigurations> jankConfigs) {
    // Throws NullPointerException if the module returns null; an empty ImmutableSet is the allowed
    // way to contribute nothing.
    return Preconditions.checkNotNull(PrimesJankDaggerModule.jankServices(jankMetric, frameMetric, jankConfigs), "Cannot return null from a non-@Nullable @Provides method");
  }
}
