package unnamed;

/**
 * A job chosen by type; type 15 replays a player event on the listener the manager holds weakly
 * (the activity callback), dropping it once that listener is gone.
 */
public final class ResultTask implements Runnable {
    private final Object owner;
    private final Object value;
    private final int type;

    /** marker is ignored. */
    public ResultTask(Object owner, Object value, int type, char[] marker) {
        this.owner = owner;
        this.value = value;
        this.type = type;
    }

    @Override
    public final void run() {
        switch (type) {
            case 15:
                Object listener = ((SoundAmpManager) owner).activityRef.get();
                if (listener != null) {
                    ((ListenerAction) value).applyTo(listener);
                }
                return;
        }
    }
}
