/*
 * Main-looper idle hook for StartupExecutor: on the first idle pass it schedules an ExecutorTask
 * for its owner on the owner's scheduler 7000 ms later, the same delay execute uses without it.
 */
package unnamed;

import android.os.MessageQueue;

import java.util.concurrent.TimeUnit;

public final class IdleScheduler implements MessageQueue.IdleHandler {
    public final StartupExecutor owner;

    public IdleScheduler(StartupExecutor owner) {
        this.owner = owner;
    }

    @Override
    public final boolean queueIdle() {
        StartupExecutor executor;
        ExecutorTask task = new ExecutorTask(executor = this.owner, 4);
        executor.scheduler.schedule(task, 7000L, TimeUnit.MILLISECONDS);
        // One-shot: the handler is removed after the first idle pass.
        return false;
    }
}
