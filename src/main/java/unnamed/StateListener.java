/*
 * Listener receiving a start notice and integer state changes.
 */
package unnamed;

public interface StateListener {
    void onStart();

    void onStateChanged(final int state);
}
