/*
 * Provides the optional network metric service to the injection graph by delegating to the
 * module's static method. get() resolves the shutdown state and configurations before the call but
 * passes the service provider through unresolved, so the module decides whether to create the
 * service. The module's result is checked for null before it is returned.
 */
package com.google.android.libraries.performance.primes.metrics.network;

import com.google.android.libraries.performance.primes.Shutdown;
import com.google.common.base.Optional;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PrimesNetworkDaggerModule_NetworkServiceOptionalFactory
    implements Factory<Optional<NetworkMetricService>> {
  /**
   * Handed to the module without calling get(), so the service is built only when the module's
   * enable checks pass.
   */
  private final Provider<NetworkMetricService> metricServiceProvider;

  private final Provider<Shutdown> shutdownProvider;

  private final Provider<Optional<NetworkConfigurations>> networkConfigsProvider;

  public PrimesNetworkDaggerModule_NetworkServiceOptionalFactory(
      Provider<NetworkMetricService> metricServiceProvider,
      Provider<Shutdown> shutdownProvider,
      Provider<Optional<NetworkConfigurations>> networkConfigsProvider) {
    this.metricServiceProvider = metricServiceProvider;
    this.shutdownProvider = shutdownProvider;
    this.networkConfigsProvider = networkConfigsProvider;
  }

  @Override
  public Optional<NetworkMetricService> get() {
    return networkServiceOptional(
        metricServiceProvider, shutdownProvider.get(), networkConfigsProvider.get());
  }

  /**
   * Static equivalent of the constructor; the providers are only stored here and not read until
   * get().
   */
  public static PrimesNetworkDaggerModule_NetworkServiceOptionalFactory create(
      Provider<NetworkMetricService> metricServiceProvider,
      Provider<Shutdown> shutdownProvider,
      Provider<Optional<NetworkConfigurations>> networkConfigsProvider) {
    return new PrimesNetworkDaggerModule_NetworkServiceOptionalFactory(
        metricServiceProvider, shutdownProvider, networkConfigsProvider);
  }

  public static Optional<NetworkMetricService> networkServiceOptional(
      Provider<NetworkMetricService> metricServiceProvider,
      Shutdown shutdown,
      Optional<NetworkConfigurations> networkConfigs) {
    // Throws with this message if the module returns null; Optional.absent() is not null, so the
    // disabled case passes.
    return Preconditions.checkNotNull(
        PrimesNetworkDaggerModule.networkServiceOptional(
            metricServiceProvider, shutdown, networkConfigs),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
