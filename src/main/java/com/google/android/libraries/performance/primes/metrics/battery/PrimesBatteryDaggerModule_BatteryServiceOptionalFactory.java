/*
 * Exposes PrimesBatteryDaggerModule.batteryServiceOptional as an injectable factory. get resolves
 * the shutdown state and configuration on each call but passes the service provider through
 * unresolved. As a result, the service is constructed only when the module's checks pass. A null
 * result from the module method is rejected with NullPointerException.
 */
package com.google.android.libraries.performance.primes.metrics.battery;

import com.google.android.libraries.performance.primes.Shutdown;
import com.google.common.base.Optional;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PrimesBatteryDaggerModule_BatteryServiceOptionalFactory
    implements Factory<Optional<BatteryMetricService>> {
  private final Provider<BatteryMetricService> metricServiceProvider;

  private final Provider<Shutdown> shutdownProvider;

  private final Provider<Optional<BatteryConfigurations>> batteryConfigsProvider;

  public PrimesBatteryDaggerModule_BatteryServiceOptionalFactory(
      Provider<BatteryMetricService> metricServiceProvider,
      Provider<Shutdown> shutdownProvider,
      Provider<Optional<BatteryConfigurations>> batteryConfigsProvider) {
    this.metricServiceProvider = metricServiceProvider;
    this.shutdownProvider = shutdownProvider;
    this.batteryConfigsProvider = batteryConfigsProvider;
  }

  @Override
  public Optional<BatteryMetricService> get() {
    return batteryServiceOptional(
        metricServiceProvider, shutdownProvider.get(), batteryConfigsProvider.get());
  }

  /**
   * Only stores the three providers; nothing is resolved until get is called.
   */
  public static PrimesBatteryDaggerModule_BatteryServiceOptionalFactory create(
      Provider<BatteryMetricService> metricServiceProvider,
      Provider<Shutdown> shutdownProvider,
      Provider<Optional<BatteryConfigurations>> batteryConfigsProvider) {
    return new PrimesBatteryDaggerModule_BatteryServiceOptionalFactory(
        metricServiceProvider, shutdownProvider, batteryConfigsProvider);
  }

  public static Optional<BatteryMetricService> batteryServiceOptional(
      Provider<BatteryMetricService> metricServiceProvider,
      Shutdown shutdown,
      Optional<BatteryConfigurations> batteryConfigs) {
    // The module method returns only Optional.of or Optional.absent, so this check passes for it;
    // a null would throw NullPointerException with the message below.
    return Preconditions.checkNotNull(
        PrimesBatteryDaggerModule.batteryServiceOptional(
            metricServiceProvider, shutdown, batteryConfigs),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
