/*
 * Schedules a repeating DispatchRunnable (selector 19) on an injected executor when onStateChanged
 * receives state 2, and cancels it for states 0, 4, 5 and 6 or when the host pauses. The
 * constructor registers the poller with the host's lifecycle registry. From then on, onResume
 * re-reads the view model's audio session state and feeds it to onStateChanged. The task field is
 * the only mutable state, and it is replaced only after the previous future is done.
 */
package unnamed;

import java.time.Duration;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * Runs a task every second while the view model's session state is 2.
 */
public final class ConfigurablePoller implements LifecycleCallbacks {
    private static final Duration PERIOD = Duration.ofSeconds(1);
    private static final Duration INITIAL_DELAY = Duration.ZERO;
    public final Supplier supplier;
    public final LifecycleHost host;
    private ScheduledFuture task;
    public final AudioSettingsViewModel viewModel;
    private final ScheduledExecutorService executor;

    /**
     * The config's host must be a BaseHostActivity, because the constructor casts it to reach its
     * lifecycle registry; any other host throws ClassCastException here.
     */
    public ConfigurablePoller(
            PollerConfig config  ) {
        this.task = null;
        this.host = config.host;
        this.viewModel = config.viewModel;
        this.supplier = config.supplier;
        this.executor = config.executor;

         ((BaseHostActivity)host).lifecycleRegistry.addObserver(this);
    }


    private final void stopTask() {
        ScheduledFuture scheduledFuture = task;
        if (scheduledFuture != null) {
            // cancel(false) lets a run already in progress finish; the cancelled future stays in
            // the field and reports isDone as true, so a later state 2 can schedule again.
            scheduledFuture.cancel(false);
        }
    }

    public final void onStateChanged(int state) {
        switch (state) {
            case 0:
            case 4:
            case 5:
            case 6: 
                stopTask();
                break;
            case 2: 
                ScheduledFuture scheduledFuture = task;
                // Skipping while a live future exists stops a second fixed-rate schedule from
                // stacking on the first when state 2 is reported twice.
                if (scheduledFuture == null || scheduledFuture.isDone()) {
                    // With a zero initial delay and a 1000 ms period, the first run starts at once
                    // and then repeats every second.
                    this.task = executor.scheduleAtFixedRate(
                        new DispatchRunnable(this, 19),
                            INITIAL_DELAY.toMillis(), PERIOD.toMillis(),
                            TimeUnit.MILLISECONDS);
                }
                break;
            // States 1 and 3, and any value above 6 or below 0, leave a running task untouched.
            default:
                break;
        }
    }
    @Override
    public final void onCreate(LifecycleHost owner) {
    }
    @Override
    public final void onStart() {
    }
    @Override
    public final void onPause() {
        stopTask();
    }
    @Override
    public final void onResume() {
        // The cast and unboxing require the session state to hold a non-null Integer.
        onStateChanged((Integer) this.viewModel.audioSessionState.getValue());
    }
    @Override
    public final void onStop() {
    }
    @Override
    public final void onDestroy() {
    }
}
