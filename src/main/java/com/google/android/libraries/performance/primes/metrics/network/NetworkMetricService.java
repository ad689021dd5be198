package com.google.android.libraries.performance.primes.metrics.network;

import com.google.android.libraries.performance.primes.NetworkEvent;
import com.google.errorprone.annotations.DoNotMock;

/** Service for recording network events and sending the pending ones. */
@DoNotMock
public abstract class NetworkMetricService {

  public abstract void recordEvent(final NetworkEvent networkEvent);

  public abstract void sendPendingEvents();

  /**
   * The package-private constructor keeps subclasses inside this package.
   */
  NetworkMetricService() {}
}
