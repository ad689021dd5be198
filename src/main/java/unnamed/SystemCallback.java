package unnamed;

/**
 * Callback for the system status changes.
 * The framework implementation does not support it.
 */
public interface SystemCallback {
  void onReset();

  void onEqualizerChanged(EqualizerUpdate update);

  @Deprecated
  void onMicrophoneChanged(MicrophoneType microphone);

  @Deprecated
  void onEnabled();

  @Deprecated
  void onDisabled();
}
