/*
 * The player's surface: start, stop and release; file playback with a loop mode; dynamics,
 * noise-reduction and microphone settings; and a call-state refresh. It also takes a listener and
 * a focus callback, and has getters for visualization data, the analyzer and the feedback log.
 */
package unnamed;

public interface PlayerController {
    void start();

    ProtoStreamConfig getVisualizationData();

    void setDynamicsProcessing(boolean enabled, Audiogram audiogram);

    void sendDebugCommand(AudioFeature dspFeature);

    void stop();

    void setAudioFocusChangedCallback(PlayerCallback callback);

    void playAudioFile(PlaybackLoopMode playbackLoopMode, String path);

    PlayerViewHost getAnalyzer();

    void setListener(PlayerListener playerListener);

    void setMicrophoneType(AudioRoute audioRoute);

    void setNoiseReductionEnabled(boolean enabled);

    void release();

    void refreshPhoneCallState();

    SoundProfile getFeedbackLog();
}
