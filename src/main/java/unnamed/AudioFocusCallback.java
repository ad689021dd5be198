/*
 * Receives the duck, pause, resume and unduck steps that AudioFocusController derives from focus
 * changes.
 */
package unnamed;

public interface AudioFocusCallback {
    void onDuck();

    void onResume();

    void onUnduck();

    void onPause();
}
