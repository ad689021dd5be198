/*
 * Dagger factory for an Optional TraceMetricService that hands the decision to
 * PrimesTraceDaggerModule.traceServiceOptional. Each get() resolves the shutdown handle and both
 * optional configuration sets, but passes the service provider on unresolved, so whether a
 * TraceMetricService is ever obtained is left to the module method. The result is null-checked
 * before it is returned.
 */
package com.google.android.libraries.performance.primes.metrics.trace;

import com.google.android.libraries.performance.primes.Shutdown;
import com.google.common.base.Optional;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class PrimesTraceDaggerModule_TraceServiceOptionalFactory implements Factory<Optional<TraceMetricService>> {
  private final Provider<TraceMetricService> metricServiceProvider;

  private final Provider<Shutdown> shutdownProvider;

  private final Provider<Optional<TraceConfigurations>> traceConfigurationsProvider;

  private final Provider<Optional<TikTokTraceConfigurations>> tikTokTraceConfigurationsProvider;

  public PrimesTraceDaggerModule_TraceServiceOptionalFactory(
      Provider<TraceMetricService> metricServiceProvider,
      Provider<Shutdown> shutdownProvider,
      Provider<Optional<TraceConfigurations>> traceConfigurationsProvider,
      Provider<Optional<TikTokTraceConfigurations>> tikTokTraceConfigurationsProvider) {
    this.metricServiceProvider = metricServiceProvider;
    this.shutdownProvider = shutdownProvider;
    this.traceConfigurationsProvider = traceConfigurationsProvider;
    this.tikTokTraceConfigurationsProvider = tikTokTraceConfigurationsProvider;
  }

  @Override
  public Optional<TraceMetricService> get() {
    // Calling get() on the other three providers here means they are resolved even when the module
    // ends up returning an absent Optional.
    return traceServiceOptional(metricServiceProvider, shutdownProvider.get(), traceConfigurationsProvider.get(), tikTokTraceConfigurationsProvider.get());
  }

  public static PrimesTraceDaggerModule_TraceServiceOptionalFactory create(
      Provider<TraceMetricService> metricServiceProvider,
      Provider<Shutdown> shutdownProvider,
      Provider<Optional<TraceConfigurations>> traceConfigurationsProvider,
      Provider<Optional<TikTokTraceConfigurations>> tikTokTraceConfigurationsProvider) {
    return new PrimesTraceDaggerModule_TraceServiceOptionalFactory(metricServiceProvider, shutdownProvider, traceConfigurationsProvider, tikTokTraceConfigurationsProvider);
  }

  /**
   * Static, so callers can obtain the Optional without creating a factory instance; get() also
   * routes through it.
   */
  public static Optional<TraceMetricService> traceServiceOptional(
      Provider<TraceMetricService> metricServiceProvider, Shutdown shutdown,
      Optional<TraceConfigurations> traceConfigurations,
      Optional<TikTokTraceConfigurations> tikTokTraceConfigurations) {
    // A null result from the module throws NullPointerException with this message, so an absent
    // service must be expressed as Optional.absent() rather than null.
    return Preconditions.checkNotNull(PrimesTraceDaggerModule.traceServiceOptional(metricServiceProvider, shutdown, traceConfigurations, tikTokTraceConfigurations), "Cannot return null from a non-@Nullable @Provides method");
  }
}
