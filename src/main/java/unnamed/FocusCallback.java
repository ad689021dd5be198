package unnamed;

/**
 * Callback for audio focus changes.
 */
public interface FocusCallback {
  public void notifyFocusChanged();
}
