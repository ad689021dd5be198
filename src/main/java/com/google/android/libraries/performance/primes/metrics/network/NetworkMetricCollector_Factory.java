/*
 * Builds NetworkMetricCollector instances for dependency injection. get() reads the current
 * optional network configuration from the stored provider and passes it to newInstance, which
 * calls the collector's constructor. create is a static equivalent of the constructor.
 */
package com.google.android.libraries.performance.primes.metrics.network;

import com.google.common.base.Optional;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkMetricCollector_Factory implements Factory<NetworkMetricCollector> {
  private final Provider<Optional<NetworkConfigurations>> configsProvider;

  public NetworkMetricCollector_Factory(Provider<Optional<NetworkConfigurations>> configsProvider) {
    this.configsProvider = configsProvider;
  }

  @Override
  public NetworkMetricCollector get() {
    // newInstance always calls the constructor, so each get() returns a new collector built from
    // whatever configuration the provider gives at that moment.
    return newInstance(configsProvider.get());
  }

  public static NetworkMetricCollector_Factory create(
      Provider<Optional<NetworkConfigurations>> configsProvider) {
    return new NetworkMetricCollector_Factory(configsProvider);
  }

  public static NetworkMetricCollector newInstance(
      Optional<NetworkConfigurations> configs) {
    return new NetworkMetricCollector(configs);
  }
}
