/*
 * StopListener that holds its delegate only weakly and, on start or stop, submits an UpdateTask to
 * the executor instead of calling the delegate directly, so each notice runs on the executor's
 * threads.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.ScheduledExecutorService;

public final class WeakListener implements StopListener {
    public final WeakReference listenerRef;

    final ScheduledExecutorService executor;

    public WeakListener(StopListener stopListener, ScheduledExecutorService executorService) {
        this.listenerRef = new WeakReference<>(stopListener);
        this.executor = executorService;
    }

    @Override
    public final void onStart() {
        this.executor.submit(new UpdateTask(this, 16));
    }

    @Override
    public final void onStop() {
        this.executor.submit(new UpdateTask(this, 15));
    }
}
