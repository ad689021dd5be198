/*
 * Owns a single-thread scheduled executor and, while the host is resumed and the view model is in
 * state 1, runs DispatchRunnable (selector 18) on it once a second. The constructor registers with
 * the host's lifecycle registry. onPause cancels the task, and onDestroy shuts the executor down,
 * after which no new schedule is possible. resetCustomData builds an ExtraSettings with all four
 * custom floats set to zero and passes it to the view model.
 */
package unnamed;

import java.time.Duration;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * Runs a task every second while the view model is in state 1.
 */
public final class PeriodicReporter implements LifecycleCallbacks {
    public final LifecycleHost host;

    public final AudioSettingsViewModel viewModel;
    private static final Duration PERIOD = Duration.ofSeconds(1);
    private static final Duration INITIAL_DELAY = Duration.ZERO;
    public final Supplier supplier;
    private final ScheduledExecutorService executor;
    private ScheduledFuture task;

    public PeriodicReporter(HostActivity host, AudioSettingsViewModel viewModel, Supplier supplier) {
        // The executor is created here and owned by this object, which is why onDestroy shuts it
        // down.
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        this.host = host;
        this.viewModel = viewModel;
        this.supplier = supplier;
        this.executor = executor;
        host.lifecycleRegistry.addObserver(this);
    }

    public final void startReporting() {
        ScheduledFuture task = this.task;
        // A live task means reporting is already running; returning here prevents a second
        // fixed-rate schedule.
        if (task != null && !task.isDone()) {
            return;
        }
        // After onDestroy has shut the executor down, this call throws RejectedExecutionException.
        this.task = executor.scheduleAtFixedRate(
                new DispatchRunnable(this, 18), INITIAL_DELAY.toMillis(),
                PERIOD.toMillis(), TimeUnit.MILLISECONDS);
    }


    public final void stopReporting() {
        ScheduledFuture task = this.task;
        if (task != null) {
            // cancel(false) does not interrupt a tick already running; the cancelled future counts
            // as done, so the next startReporting schedules afresh.
            task.cancel(false);
        }
    }

    public final void resetCustomData() {
        // Before each field write, the isMutable check makes the builder copy its instance first,
        // so the shared default instance is never changed.
        ProtoBuilder builder = ExtraSettings.DEFAULT_INSTANCE.newBuilder();
        if (!builder.instance.isMutable()) {
            builder.copyOnWrite();
        }
        ExtraSettings settings = (ExtraSettings) builder.instance;
        // Each float is written together with its presence bit (1, 2, 4, 8), so afterwards the low
        // four bits of bitField0_ are all set and the zeros are recorded as present.
        settings.bitField0_ |= 1;
        settings.customDataFloat0_ = 0.0F;
        if (!builder.instance.isMutable()) {
            builder.copyOnWrite();
        }
        settings = (ExtraSettings) builder.instance;
        settings.bitField0_ |= 2;
        settings.customDataFloat1_ = 0.0F;
        if (!builder.instance.isMutable()) {
            builder.copyOnWrite();
        }
        settings = (ExtraSettings) builder.instance;
        settings.bitField0_ |= 4;
        settings.customDataFloat2_ = 0.0F;
        if (!builder.instance.isMutable()) {
            builder.copyOnWrite();
        }
        settings = (ExtraSettings) builder.instance;
        settings.bitField0_ |= 8;
        settings.customDataFloat3_ = 0.0F;
        viewModel.setExtraSettings((ExtraSettings) builder.build());
    }

    @Override
    public final void onCreate(LifecycleHost owner) {
    }
    @Override
    public final void onStart() {
    }
    @Override
    public final void onPause() {
        stopReporting();
    }
    @Override
    public final void onResume() {
        // After a pause, reporting resumes only if the view model is still in state 1; otherwise
        // it stays stopped.
        if (viewModel.isInState(new int[] {1})) {
            startReporting();
        }
    }
    @Override
    public final void onStop() {
    }
    @Override
    public final void onDestroy() {
        // By default, periodic tasks do not survive shutdown of a scheduled executor, so the
        // reporting task ends here even if onPause never ran.
        executor.shutdown();
    }
}
