/*
 * Picks one of two jank-related metric services from the jank configurations and the platform SDK
 * level, and exposes that choice both as a set contribution and as two mutually exclusive
 * Optionals. useJankService is the one test of SDK level and animator flag that all three
 * providers share. jankServices does not check shutdown or isEnabled, while the two Optional
 * providers do, so the set may hold a service that both Optionals leave absent.
 */
package com.google.android.libraries.performance.primes.metrics.jank;

import android.os.Build;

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

/**
 * Dagger module that provides either the jank metric service or the frame metric service,
 * depending on the jank configuration and the platform version.
 */
@Module
public abstract class PrimesJankDaggerModule {

  /**
   * Lets consumers of the JankMetricService interface receive the implementation class.
   */
  @Binds
  abstract JankMetricService jankMetricService(JankMetricServiceImpl service);

  @Binds
  abstract FrameMetricService frameMetricService(FrameMetricServiceImpl service);

  @Provides
  @ElementsIntoSet
  static Set<MetricService> jankServices(
      Provider<JankMetricServiceImpl> jankMetric,
      Provider<FrameMetricServiceImpl> frameMetric,
      Optional<JankConfigurations> jankConfigs) {
    // Without configurations nothing is added to the multibound set, and neither implementation is
    // constructed.
    if (!jankConfigs.isPresent()) {
      return ImmutableSet.of();
    }
    // The set holds exactly one service, and only the chosen provider is called. For example, on
    // SDK 23 the jank service is picked whatever isUseAnimator returns, while on SDK 28 with
    // isUseAnimator false the frame service is picked.
    return ImmutableSet.of(
        useJankService(jankConfigs.get()) ? jankMetric.get() : frameMetric.get());
  }

  @Provides
  static Optional<JankMetricService> jankServiceOptional(
      Provider<JankMetricService> metric, Shutdown shutdown, Optional<JankConfigurations> jankConfigs) {
    // The service is absent after shutdown, without configurations, when they are disabled, or
    // when the frame service was chosen instead. The provider is called only when all four checks
    // pass.
    if (shutdown.isShutdown()
        || !jankConfigs.isPresent()
        || !jankConfigs.get().isEnabled()
        || !useJankService(jankConfigs.get())) {
      return Optional.absent();
    }
    return Optional.of(metric.get());
  }

  @Provides
  static Optional<FrameMetricService> frameServiceOptional(
      Provider<FrameMetricService> metric, Shutdown shutdown, Optional<JankConfigurations> jankConfigs) {
    // Same as the jank case except for the last check, which is inverted, so this Optional and the
    // jank Optional are never both present.
    if (shutdown.isShutdown()
        || !jankConfigs.isPresent()
        || !jankConfigs.get().isEnabled()
        || useJankService(jankConfigs.get())) {
      return Optional.absent();
    }
    return Optional.of(metric.get());
  }

  @Binds
  abstract FrameTimeMeasurementFactory frameTimeMeasurementFactory(FrameTimeHistogramFactory impl);

  private static boolean useJankService(JankConfigurations jankConfigurations) {
    // Below SDK 24 the result is always true, and from SDK 24 upward it follows the animator flag.
    return Build.VERSION.SDK_INT < 24 || jankConfigurations.isUseAnimator();
  }

  private PrimesJankDaggerModule() {}
}
