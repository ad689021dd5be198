package unnamed;

/**
 * Told when amplifying can go on again (focus regained after a pause or a call) and when it
 * stopped (focus lost).
 */
public interface PlayerCallback {
    void onInputAvailable();

    void onStopped();
}
