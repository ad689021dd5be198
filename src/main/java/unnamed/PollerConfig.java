/*
 * Bundles the owner, store, time supplier and executor, which StatusPoller copies in its
 * constructor.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Supplier;

/**
 * Configuration holder for {@link StatusPoller}.
 */
public final class PollerConfig {

  public final LifecycleOwner state;
  public final AudioSettingsViewModel store;
  public final Supplier timeSource;
  /**
   * The constructor does not set this; assign it before building a StatusPoller, which copies it
   * only once.
   */
  public ScheduledExecutorService executor;

  public PollerConfig(LifecycleOwner activity, AudioSettingsViewModel store, Supplier timeSupplier) {
    this.state = activity;
    this.store = store;
    this.timeSource = timeSupplier;
  }
}
