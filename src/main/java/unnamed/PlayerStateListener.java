/*
 * Receives attach and detach signals, and muted-plus-Audiogram updates, from PlayerStateHolder.
 */
package unnamed;

public interface PlayerStateListener {
    void onDetached();

    void onStateChanged(boolean muted, Audiogram audiogram);

    void onAttached();
}
