package unnamed;

/** A job chosen by type; type 20 tells a forwarder's listener that amplifying stopped. */
public final class ToolbarTask implements Runnable {
    private final Object target;
    private final int type;

    public ToolbarTask(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public final void run() {
        switch (type) {
            case 20:
                // Dropped if the listener has been collected.
                PlayerCallback listener = (PlayerCallback) ((WeakListenerForwarder) target).listenerRef.get();
                if (listener != null) {
                    listener.onStopped();
                }
                return;
        }
    }
}
