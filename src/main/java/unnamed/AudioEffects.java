package unnamed;

/**
 * This interface defines the basic AudioEffects functions.
 */

public interface AudioEffects {

  /**
   * Called to start or stop audio playback.
   *
   * @param fileName the audio file name.
   */
  void play(StopState state, String fileName);

  /**
   * Invokes to enable DPE visualizer.
   */
  void startVisualizer();

  /**
   * Invokes to disable DPE visualizer.
   */
  void stopVisualizer();

  void release2();

  void reset();

  /**
   * Registers a listener on any feature status change.
   * @param listener the listener.
   */
  void setListener(AudioFeature listener);

  /**
   * Called on stop playing.
   */
  void setStopListener(StopListener listener);

  /**
   * Called on system callback.
   */
  void setSystemCallback(SystemCallback callback);

  /**
   * Called on settings update.
   *
   * @param isSettingsEnabled the enable flag.
   * @param balanceSettings the balance settings.
   */
  void updateSettings(boolean isSettingsEnabled, BalanceSettings balanceSettings);

  /**
   * Switches microphone types.
   *
   * @param microphone new microphone type.
   */
  void setMicrophoneConfig(MicrophoneType microphone);

  /**
   * Switches noise reduction.
   *
   * @param enabled boolean value.
   */
  void setNoiseReduction(boolean enabled);

  /**
   * Gets the ProcessingConfig instance.
   * Framework AudioEffects will simply return null.
   *
   * @return the ProcessingConfig instance.
   */
  ProcessingConfig getConfig();

  /**
   * Gets the spectrum state.
   */
  SpectrumState getSpectrum();

  /**
   * Gets the audio effects status.
   *
   * @return the status.
   */
  FeedbackRecording getStatus();

}
