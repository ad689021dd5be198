/*
 * Runs a repeating one-second DispatchTask while its owner is resumed and the store's last code is
 * 1, and can also publish an AmplifierConfig with bass, treble, mid and volume all at zero.
 * Lifecycle callbacks start the task on resume, cancel it on pause and shut down the private
 * single-thread executor on destroy. Because the executor has one thread, runs never overlap, and
 * a start after destroy is rejected by the executor.
 */
package unnamed;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.time.Duration;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * Schedules a task every second while resumed and the status check passes; can publish a
 * config with every level set to zero.
 */
public final class PeriodicLevelResetter implements DefaultLifecycleObserver {

  private static final Duration initialDelay = Duration.ZERO;
  private static final Duration period = Duration.ofSeconds(1);

  public final LifecycleOwner state;
  public final AudioSettingsViewModel store;
  public final Supplier timeSource;
  private final ScheduledExecutorService executor;
  /**
   * Holds the last scheduled run. It is kept after cancel, when isDone() turns true and a new
   * start becomes allowed.
   */
  private ScheduledFuture resetTask;

  public PeriodicLevelResetter(
      LifecycleActivity owner, AudioSettingsViewModel store,
      Supplier timeSupplier) {
    ScheduledExecutorService exec = Executors.newSingleThreadScheduledExecutor();
    this.state = owner;
    this.store = store;
    this.timeSource = timeSupplier;
    this.executor = exec;
    // Registering here means no other wiring is needed; an owner that is already resumed replays
    // the missed callbacks, onResume included.
    owner.getLifecycle().addObserver(this);
  }

  public void resetLevels() {
    // Publish a config with every level set to zero
    eva builder = AmplifierConfig.DEFAULT_INSTANCE.n();
    if (!builder.b.F()) {
      builder.n();
    }
    evf message = builder.b;
    AmplifierConfig config = (AmplifierConfig) message;
    // Each field write also sets that field's own bit in bitField: 1 for bass, 2 for treble, 4 for
    // mid, 8 for volume.
    config.bitField |= 1;
    config.bassGain = 0.0F;
    if (!message.F()) {
      builder.n();
    }
    message = builder.b;
    config = (AmplifierConfig) message;
    config.bitField |= 2;
    config.trebleGain = 0.0F;
    if (!message.F()) {
      builder.n();
    }
    message = builder.b;
    config = (AmplifierConfig) message;
    config.bitField |= 4;
    config.midGain = 0.0F;
    if (!message.F()) {
      builder.n();
    }
    config = (AmplifierConfig) builder.b;
    config.bitField |= 8;
    config.volume = 0.0F;
    store.setAmplifierConfig((AmplifierConfig) builder.k());
  }

  // ── DefaultLifecycleObserver callbacks ─────────────────────────────

  @Override
  public void onPause(LifecycleOwner owner) {
    stopPeriodicReset();
  }

  @Override
  public void onStart(LifecycleOwner owner) {
  }

  @Override
  public void onStop(LifecycleOwner owner) {
  }

  @Override
  public void onDestroy(LifecycleOwner owner) {
    executor.shutdown();
  }

  @Override
  public void onResume(LifecycleOwner owner) {
    // Only last code 1 restarts the task; any other code leaves it stopped after the preceding
    // pause.
    if (store.isLastCodeIn(new int[] {1})) {
      startPeriodicReset();
    }
  }

  @Override
  public void onCreate(LifecycleOwner owner) {
  }

  // ── helpers ───────────────────────────────────────────────────────

  public void startPeriodicReset() {
    ScheduledFuture task = resetTask;
    // Skips scheduling while an earlier task is still pending, so repeated resumes never stack
    // runs.
    if (task != null && !task.isDone()) {
      return;
    }
    resetTask =
        executor.scheduleAtFixedRate(
            new DispatchTask(this, 2),
            initialDelay.toMillis(),
            period.toMillis(),
            TimeUnit.MILLISECONDS);
  }

  public void stopPeriodicReset() {
    ScheduledFuture task = resetTask;
    if (task != null) {
      // cancel(false) lets a run already in progress finish instead of interrupting it.
      task.cancel(false);
    }
  }
}
