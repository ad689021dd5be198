/*
 * A single callback that AudioFocusController fires on focus changes tied to isInCall().
 */
package unnamed;

public interface FocusResumeCallback {
    void onFocusChanged();
}
