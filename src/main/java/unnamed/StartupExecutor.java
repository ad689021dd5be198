/*
 * Buffers submitted tasks until markMainReady is called, then passes them, and every later task,
 * straight to the scheduler. While tasks wait, the first buffered submission arranges one
 * follow-up: an IdleScheduler on the main looper's queue when the Boolean read from appState is
 * true, otherwise an ExecutorTask scheduled after 7000 ms. Separately, an ExecutorTask is
 * scheduled after 3000 ms, right away if ActivityTracker already counts an active activity, or
 * else on the first onActivityResumed.
 */
package unnamed;

import android.app.Activity;
import android.os.Looper;
import android.os.MessageQueue;

import java.util.concurrent.ConcurrentLinkedQueue;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class StartupExecutor implements Executor, ActivityLifecycleListener {
    /**
     * Holds tasks submitted before markMainReady; drainPending takes them out in FIFO order.
     */
    private final ConcurrentLinkedQueue pendingTasks = new ConcurrentLinkedQueue<>();
    private volatile boolean mainReady = false;
    /**
     * Set by the first not-ready execute call and never cleared, so each instance posts at most
     * one idle handler or 7000 ms task.
     */
    private final AtomicBoolean idleHandlerPosted = new AtomicBoolean();
    public final eio scheduler;
    private final AudioDeviceInfo2 lifecycle;
    private final fev appState;

    public StartupExecutor(eio scheduler, AudioDeviceInfo2 lifecycle, fev appState) {
        this.scheduler = scheduler;
        this.lifecycle = lifecycle;
        this.appState = appState;
        // Reaches the ActivityTracker through two delegate hops; the casts throw
        // ClassCastException if lifecycle is wired to other types.
        Object state = ((AudioDeviceInfo2) this.lifecycle.delegate).delegate;
        int count = ActivityTracker.STATE;
        // With an activity already active, no resume is awaited: the fallback is scheduled now and
        // this executor is never added as a listener.
        if (((ActivityTracker) state).activeCount.get() > 0) {
            this.scheduleFallback();
            return;
        }
        this.lifecycle.addListener(this);
    }

    /**
     * Loops until poll returns null, so tasks added during the drain are forwarded too; concurrent
     * drains never forward the same task twice, because poll removes each element atomically.
     */
    private final void drainPending() {
        while (true) {
            Runnable runnable = (Runnable) this.pendingTasks.poll();
            if (runnable == null) {
                return;
            }
            this.scheduler.execute(runnable);
        }
    }

    private final void scheduleFallback() {
        ExecutorTask runnable = new ExecutorTask(this, 5);
        TimeUnit unit = TimeUnit.MILLISECONDS;
        this.scheduler.schedule(runnable, 3000L, unit);
    }

    @Override // ActivityLifecycleListener
    public final void onActivityCreated(Activity activity) {
    }

    @Override // ActivityLifecycleListener
    public final void onActivityStarted(Activity activity) {
    }

    @Override // ActivityLifecycleListener
    public final void onActivityResumed(Activity activity) {
        // Removing itself first means only the first resume after registration schedules the
        // fallback.
        this.lifecycle.removeListener(this);
        this.scheduleFallback();
    }

    @Override // ActivityLifecycleListener
    public final void onActivityPaused(Activity activity) {
    }

    @Override // ActivityLifecycleListener
    public final void onActivityStopped(Activity activity) {
    }

    @Override // ActivityLifecycleListener
    public final void onBackgrounded() {
    }

    @Override // Executor
    public final void execute(Runnable task) {
        // Once mainReady is true, tasks skip the queue; nothing in this class sets it back to
        // false.
        if (this.mainReady) {
            this.scheduler.execute(task);
            return;
        }
        this.pendingTasks.add(task);
        // Re-check in case markMainReady ran between the first check and the enqueue.
        if (this.mainReady) {
            this.drainPending();
            return;
        }
        if (!this.idleHandlerPosted.getAndSet(true)) {
            dxj flag2 = (dxj) ((ezt) this.appState).a;
            Boolean defaultValue = false;
            // A true Boolean delays the 7000 ms scheduling until the main looper first goes idle;
            // false schedules it at once.
            if (((Boolean) flag2.c(defaultValue))) {
                IdleScheduler handler = new IdleScheduler(this);
                MessageQueue messageQueue = Looper.getMainLooper().getQueue();
                messageQueue.addIdleHandler(handler);
                return;
            }
            ExecutorTask runnable = new ExecutorTask(this, 4);
            this.scheduler.schedule(runnable, 7000L, TimeUnit.MILLISECONDS);
        }
    }

    @Override // ActivityLifecycleListener
    public final void onForegrounded() {
    }

    @Override // ActivityLifecycleListener
    public final void onMemoryLevel(int level) {
    }

    /**
     * The flag is set before draining, so a concurrent execute either sees it and goes straight to
     * the scheduler or enqueues and is drained by its own re-check.
     */
    public final void markMainReady() {
        this.mainReady = true;
        this.drainPending();
    }
}
