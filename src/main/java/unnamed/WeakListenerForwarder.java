/*
 * Implements PlayerCallback by posting each callback to an executor, which runs it for a weakly
 * held listener. The listener is therefore not held strongly and runs off the calling thread. For
 * onInputAvailable, DispatchTask type 1 drops the call if the listener has been collected.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.ScheduledExecutorService;

public final class WeakListenerForwarder implements PlayerCallback {

    public final WeakReference listenerRef;
    final ScheduledExecutorService executor;

    public WeakListenerForwarder(PlayerCallback player, ScheduledExecutorService executor) {
        this.listenerRef = new WeakReference(player);
        this.executor = executor;
    }

    @Override
    public final void onInputAvailable() {
        DispatchTask dispatchTask = new DispatchTask(this, 1);
        executor.submit(dispatchTask);
    }


    @Override
    public final void onStopped() {
        ToolbarTask toolbarTask = new ToolbarTask(this, 20);
        executor.submit(toolbarTask);
    }

}
