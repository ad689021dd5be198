package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Forwards callbacks onto the executor and holds the target weakly, so this forwarder does not
 * keep it reachable.
 */
public final class WeakListenerForwarder implements Callback {

    public final WeakReference listenerRef;
    final ScheduledExecutorService executor;

    public WeakListenerForwarder(Callback player, ScheduledExecutorService executor) {
        this.listenerRef = new WeakReference(player);
        this.executor = executor;
    }

    @Override
    public final void notifyStarted() {
        // DispatchTask type 1 drops the call if the listener has already been collected.
        DispatchTask dispatchTask = new DispatchTask(this, 1);
        executor.submit(dispatchTask);
    }


    @Override
    public final void notifyStopped() {
        ToolbarTask toolbarTask = new ToolbarTask(this, 20);
        executor.submit(toolbarTask);
    }

}
