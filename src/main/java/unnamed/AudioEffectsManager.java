/*
 * Connects playback, audio focus, the dynamics effect and the spectrum display, using the Android
 * framework classes. The builder supplies the player, the effect controller and the spectrum
 * source, and the constructor creates the focus controller. play requests or abandons focus before
 * passing the call to the player. startVisualizer installs a new DynamicsEffectProcessor and
 * attaches an output-mix Visualizer to the holder's SpectrumVisualizer; stopVisualizer releases
 * both and stops playback. Calls for a system callback, a microphone configuration or noise
 * reduction throw IllegalStateException.
 */
package unnamed;

import android.content.Context;
import android.media.audiofx.Visualizer;

import java.lang.ref.WeakReference;

/**
 * <p>Framework AudioEffects: controls audio focus, playback and effects.
 */
public final class AudioEffectsManager implements AudioEffects, PlaybackCallback, FocusCallback {

  private final EffectController effectController;
  private final SpectrumSource spectrumSource;

  private final Context context;
  private final AudioPlayer player;
  private AudioFocusController focusController;
  /**
   * Held weakly, so the manager does not keep the listener alive; if the caller drops its own
   * reference, onStop finds null and notifies nobody.
   */
  private WeakReference<StopListener> stopListener = new WeakReference<>(null);

  /**
   * Reads each builder field once, so the builder must be filled in before this runs. The focus
   * controller gets this object as both its playback and focus callback, so it can call onStop and
   * the other callback methods here.
   */
  public AudioEffectsManager(AudioManagerBuilder builder) {
    player = builder.player;
    focusController = null;
    context = builder.context;
    effectController = builder.effectController;
    spectrumSource = builder.spectrumSource;

    // focusController was set to null just above, so this branch always runs.
    if (focusController == null) {
      FocusControllerParams params = new FocusControllerParams(null);
      params.playbackCallback = this;
      params.audioRouter = new AudioDeviceRouter(context);
      params.focusCallback = this;
      focusController = params.build();
    }
  }

  // --- PlaybackCallback implementations begin
  @Override
  public void onDuck() { }

  @Override
  public void onResume() { }

  @Override
  public void onUnduck() { }

  @Override
  public void onStop() {
    // Stops the player directly rather than through play(), so focus is not abandoned again from
    // inside the focus callback.
    player.play(StopState.DEFAULT_STOP, "");
    StopListener listener = this.stopListener.get();
    if (listener != null) {
      listener.onStopped();
    }
  }

  // --- PlaybackCallback implementations end

  @Override
  public void notifyFocusChanged() { }

  @Override
  public void setListener(AudioFeature listener) { }

  @Override
  public FeedbackRecording getStatus() { return FeedbackRecording.DEFAULT_INSTANCE; }

  /**
   * Assumes the builder's spectrumSource is a SpectrumHolder; any other SpectrumSource fails here
   * with ClassCastException.
   */
  @Override
  public SpectrumState getSpectrum() { return ((SpectrumHolder)spectrumSource).visualizer.getState(); }

  @Override
  public ProcessingConfig getConfig() {
    return null;
  }

  @Override
  public void setStopListener(StopListener listener) {
    stopListener = new WeakReference<>(listener);
  }

  @Override
  public void reset() { }

  @Override
  public void setSystemCallback(SystemCallback callback) {
    throw new IllegalStateException("The framework DPE not support the audio system callback.");
  }

  @Override
  public void updateSettings(boolean isSettingsEnabled, BalanceSettings balanceSettings) {
    effectController.updateSettings(isSettingsEnabled, balanceSettings);
  }

  @Override
  public void setMicrophoneConfig(MicrophoneType microphoneType) {
    throw new IllegalStateException("The framework audio system has no microphone configuration.");
  }

  @Override
  public void setNoiseReduction(boolean noiseReductionState) {
    throw new IllegalStateException("The framework DPE not support the noise reduction.");
  }

  @Override
  public void play(StopState state, String fileName) {
    // A stop abandons focus and every other state requests it, and only then does the player act
    // on the state.
    if (state == StopState.DEFAULT_STOP) {
      focusController.tryAbandonFocus();
    } else {
      focusController.requestFocus();
    }
    player.play(state, fileName);
  }

  @Override
  public void startVisualizer() {

    // setProcessor releases any earlier processor first; the false is stored as stereoLink in the
    // controller's kept settings before they are reapplied.
    effectController.setProcessor(new DynamicsEffectProcessor(), false);

    // Start visualize.
    SpectrumVisualizer visualizer = ((SpectrumHolder) spectrumSource).visualizer;
    // Reuses a Visualizer left from an earlier start; otherwise one is created on audio session 0,
    // the output mix.
    if (!visualizer.visualizerHolder.isPresent()) {
      visualizer.visualizerHolder = OptionalRef.of(new Visualizer(0));
    }
    // getSamplingRate reports milliHertz, so dividing by 1000 gives Hz. For example, 44100000
    // becomes 44100, which is passed with the capture size, such as 1024.
    visualizer.range =
        new PermissionRequest(((Visualizer) visualizer.visualizerHolder.get()).getCaptureSize(),
            ((Visualizer) visualizer.visualizerHolder.get()).getSamplingRate() / 1000);
    // Capture rate is given in milliHertz.
    ((Visualizer) visualizer.visualizerHolder.get()).setDataCaptureListener(
        visualizer,
        16670, false,
        true);
    ((Visualizer) visualizer.visualizerHolder.get()).setEnabled(true);
    // Makes the first capture after a start seed each band's smoothed level with its own value
    // instead of decaying from stale data.
    for (int i = 0; i < 50; i++) {
      visualizer.bands[i].needsInit = true;
    }
    int logLevel = Constants2.logLevel;
  }

  @Override
  public void stopVisualizer() {
    effectController.releaseProcessor();
    int logLevel = Constants2.logLevel;

    // Stop visualize.
    SpectrumVisualizer visualizer = ((SpectrumHolder) spectrumSource).visualizer;
    if (visualizer.visualizerHolder.isPresent()) {
      ((Visualizer) visualizer.visualizerHolder.get()).setEnabled(false);
      // Release the Visualizer to prevent a resource leak.
      ((Visualizer) visualizer.visualizerHolder.get()).release();
      // Clearing the holder makes getState return the default state and makes the next start
      // create a new Visualizer.
      visualizer.visualizerHolder = EmptyOptionalRef.INSTANCE;
    }
    // Also stops playback, without abandoning focus.
    this.player.play(StopState.DEFAULT_STOP, "");
  }

  @Override
  public void release2() { }
}
