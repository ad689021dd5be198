package unnamed;

public final class StateDispatch implements ListenerAction {
    private final int eventType;

    public StateDispatch(int eventType) {
        this.eventType = eventType;
    }

    @Override
    public final void applyTo(Object obj) {
        // 0 means started and 1 means released; any other value is treated as stopped.
        switch (eventType) {
            case 0 -> {
                ((PlayerListener) obj).onStarted();
            }

            case 1 -> {
                ((PlayerListener) obj).onReleased();
            }

            default -> {
                ((PlayerListener) obj).onStopped();
            }
        }
    }
}
