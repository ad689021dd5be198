/*
 * Runs a repeating one-second DispatchTask while the store's last code is 2, driven by
 * handleStatus; codes 0, 4, 5 and 6 cancel it, and other codes leave it as it is. onResume feeds
 * in the current code, onPause cancels the task, and onDestroy shuts down the executor taken from
 * PollerConfig.
 */
package unnamed;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.time.Duration;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * Runs a task every second while the status is 2 and cancels it for status 0, 4, 5 or 6.
 */
public final class StatusPoller implements DefaultLifecycleObserver {

  private static final Duration initialDelay = Duration.ZERO;
  private static final Duration period = Duration.ofSeconds(1);

  public final LifecycleOwner state;
  public final AudioSettingsViewModel store;
  public final Supplier timeSource;
  private final ScheduledExecutorService executor;
  private ScheduledFuture pollTask = null;

  public StatusPoller(PollerConfig config) {
    this.state = config.state;
    this.store = config.store;
    this.timeSource = config.timeSource;
    // The executor comes from the config, but this class shuts it down on destroy, so it should
    // not be shared with anything that outlives the owner.
    this.executor = config.executor;

    this.state.getLifecycle().addObserver(this);
  }

  public void handleStatus(int status) {
    switch (status) {
      case 0:
      case 4:
      case 5:
      case 6:
        stopPolling();
        return;
      case 2: {
        ScheduledFuture task = pollTask;
        // An unfinished task blocks rescheduling, so repeated status 2 reports keep a single task.
        if (task != null && !task.isDone()) {
          return;
        }
        pollTask =
            executor.scheduleAtFixedRate(
                new DispatchTask(this, 3),
                initialDelay.toMillis(),
                period.toMillis(),
                TimeUnit.MILLISECONDS);
        return;
      }
      default:
        return;
    }
  }

  // ── private helpers ───────────────────────────────────────────────

  private void stopPolling() {
    ScheduledFuture task = pollTask;
    if (task != null) {
      // cancel(false) does not interrupt a run already in progress.
      task.cancel(false);
    }
  }

  // ── DefaultLifecycleObserver callbacks ─────────────────────────────

  @Override
  public void onPause(LifecycleOwner owner) {
    stopPolling();
  }

  @Override
  public void onStart(LifecycleOwner owner) {
  }

  @Override
  public void onStop(LifecycleOwner owner) {
  }

  @Override
  public void onResume(LifecycleOwner owner) {
    // Unboxing throws if lastCode holds null at resume.
    handleStatus((Integer) store.lastCode.getValue());
  }

  @Override
  public void onDestroy(LifecycleOwner owner) {
    executor.shutdown();
  }

  @Override
  public void onCreate(LifecycleOwner owner) {
  }
}
