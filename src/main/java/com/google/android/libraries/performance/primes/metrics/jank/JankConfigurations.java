package com.google.android.libraries.performance.primes.metrics.jank;

import android.os.Build;

import com.google.common.base.Optional;

import javax.inject.Provider;

import logs.proto.wireless.performance.mobile.ExtensionMetric;

/** Configuration options for the {@link JankMetricService}. */
public abstract class JankConfigurations {
  JankConfigurations() {}

  public static final Builder newBuilder() {
    // Every property gets a default, so callers set only what differs. ValueAnimator is used below
    // API 26 (Android O) and Choreographer from 26 up. The rate limit starts at 10 per second.
    return new AutoValue_JankConfigurations.Builder()
        .setEnabled(false)
        .setMonitorActivities(false)
        .setUseAnimator(Build.VERSION.SDK_INT < 26)
        .setRateLimitPerSecond(10)
        .setMetricExtensionProvider(Optional.absent());
  }

  /** Whether jank detection is enabled. */
  public abstract boolean isEnabled();

  /**
   * Whether to report per-activity, e.g. {@code jank.SettingsActivity} instead of only a single
   * {@code jank} process-level metric.
   */
  public abstract boolean isMonitorActivities();

  /**
   * Whether to use {@link android.animation.ValueAnimator ValueAnimator} or {@link
   * android.view.Choreographer Choreographer} for measuring frame rate. By default,
   * ValueAnimator-based jank monitoring is enabled on pre-O builds, and Choreographer-based jank
   * metrics are enabled on O+ builds.
   */
  public abstract boolean isUseAnimator();

  /**
   * Package-private, so code outside this package can set the rate limit but cannot read it back.
   */
  abstract int getRateLimitPerSecond();

  public abstract Optional<Provider<ExtensionMetric.MetricExtension>> getMetricExtensionProvider();

  /** Controls Jank Metric service. */
  public abstract static class Builder {
    /**
     * Deprecated name for the method that sets the rate limit.
     *
     * @deprecated use {@link #setRateLimitPerSecond(int)}
     */
    @Deprecated
    public final Builder setSampleRatePerSecond(int maxMovingAverageCount) {
      // Forwards the value unchanged. Despite the parameter name, it becomes the rate limit.
      return setRateLimitPerSecond(maxMovingAverageCount);
    }

    public abstract Builder setEnabled(boolean enabled);

    public abstract Builder setMonitorActivities(boolean enabled);

    public abstract Builder setUseAnimator(boolean enabled);

    public abstract Builder setRateLimitPerSecond(int rateLimitPerSecond);

    /** Sets the provider of the given additional data to be associated with recorded metrics. */
    public Builder setMetricExtensionProvider(
        Provider<ExtensionMetric.MetricExtension> metricExtensionProvider) {
      // Optional.of rejects null, so a null provider throws NullPointerException here. Only the
      // package-private overload can store Optional.absent().
      return setMetricExtensionProvider(Optional.of(metricExtensionProvider));
    }

    /** Sets the provider of the given additional data to be associated with recorded metrics. */
    abstract Builder setMetricExtensionProvider(
        Optional<Provider<ExtensionMetric.MetricExtension>> metricExtensionProvider);

    public abstract JankConfigurations build();
  }

  public abstract Builder toBuilder();
}
