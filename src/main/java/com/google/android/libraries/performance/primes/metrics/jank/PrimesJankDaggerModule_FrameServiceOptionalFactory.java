/*
 * A Dagger factory that produces the Optional frame metric service by forwarding to
 * PrimesJankDaggerModule.frameServiceOptional. get() resolves Shutdown and the configurations but
 * passes the service provider through unresolved, so the service is built only if the module
 * decides it is needed. The static helper rejects a null result, because the module method is not
 * declared nullable.
 */
package com.google.android.libraries.performance.primes.metrics.jank;

import com.google.android.libraries.performance.primes.Shutdown;
import com.google.common.base.Optional;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Stores providers only; every get() call re-evaluates shutdown and the configurations.
 */
public final class PrimesJankDaggerModule_FrameServiceOptionalFactory implements Factory<Optional<FrameMetricService>> {
  /**
   * Left unresolved so a disabled or shut-down setup never constructs the frame service.
   */
  private final Provider<FrameMetricService> metricServiceProvider;

  private final Provider<Shutdown> shutdownProvider;

  private final Provider<Optional<JankConfigurations>> jankConfigsProvider;

  public PrimesJankDaggerModule_FrameServiceOptionalFactory(
      Provider<FrameMetricService> metricServiceProvider,
      Provider<Shutdown> shutdownProvider,
      Provider<Optional<JankConfigurations>> jankConfigsProvider) {
    this.metricServiceProvider = metricServiceProvider;
    this.shutdownProvider = shutdownProvider;
    this.jankConfigsProvider = jankConfigsProvider;
  }

  @Override
  public Optional<FrameMetricService> get() {
    // Shutdown state is read at the moment of this call, so a later get() can return absent after
    // an earlier one returned a service.
    return frameServiceOptional(metricServiceProvider, shutdownProvider.get(), jankConfigsProvider.get());
  }

  public static PrimesJankDaggerModule_FrameServiceOptionalFactory create(
      Provider<FrameMetricService> metricServiceProvider,
      Provider<Shutdown> shutdownProvider,
      Provider<Optional<JankConfigurations>> jankConfigsProvider) {
    // Holds the providers without calling them.
    return new PrimesJankDaggerModule_FrameServiceOptionalFactory(metricServiceProvider, shutdownProvider, jankConfigsProvider);
  }

  public static Optional<FrameMetricService> frameServiceOptional(
      Provider<FrameMetricService> metricService, Shutdown shutdown, Optional<JankConfigurations> jankConfigs) {
    // Throws NullPointerException with the given message if the module method ever returns null
    // instead of an absent Optional.
    return Preconditions.checkNotNull(PrimesJankDaggerModule.frameServiceOptional(metricService, shutdown, jankConfigs), "Cannot return null from a non-@Nullable @Provides method");
  }
}
