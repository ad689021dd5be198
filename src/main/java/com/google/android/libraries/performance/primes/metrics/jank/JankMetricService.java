package com.google.android.libraries.performance.primes.metrics.jank;

import com.google.errorprone.annotations.DoNotMock;

import logs.proto.wireless.performance.mobile.ExtensionMetric;

/**
 * A service to measure jank.
 *
 * <p>A UI frame is a period of time from which Android must complete the work to draw the UI.
 * Frames are measured as shortly before the OS delivers an event to the Activity to just before it
 * actually pushes the UI to the display. A jank is an undesirable user-experience situation when
 * animation or scrolling is less smooth (e.g. frame rate drops below 60Hz) because the OS is not
 * able to complete the drawing in each frame's specific deadline.
 */
@DoNotMock
@Deprecated
public abstract class JankMetricService {
  /**
   * Package-private, so only classes in this package can extend this service.
   */
  JankMetricService() {}

  /**
   * Start, stop and cancel all name the event by eventCode. Pairing them is left to the
   * implementation.
   */
  public abstract JankEvent start(String eventCode);

  public abstract void stop(
      final String eventCode, final boolean success, ExtensionMetric.MetricExtension extension);

  public abstract void cancel(final String eventCode);
}
