/*
 * Plays files through the shared SoundPlayer, requests or abandons audio focus around each play
 * call, and keeps a DynamicsProcessor and the FFT visualizer bound to the player's current audio
 * session id. playAudioFile and start bind both to the stored session id, while stop detaches them
 * and halts the player. Of the focus callbacks, only a pause stops playback and tells the
 * registered PlayerCallback. Microphone type, noise reduction and listener setup are refused with
 * IllegalStateException.
 */
package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;

public final class AudioSessionController implements PlayerController, AudioFocusCallback, FocusResumeCallback {

    /**
     * Held weakly, so registering a callback does not keep it alive; when it is unset or
     * collected, onPause notifies no one.
     */
    private WeakReference callbackRef;
    /**
     * Session id the processor and visualizer were last bound to; 0 before the first play and
     * after playAudioFile(DEFAULT_STOP).
     */
    private int audioSessionId;

    private final SoundPlayer player;
    private AudioFocusController dpeController;
    private final Context context;
    private final PlayerStateHolder processor;
    private final VolumeListener visualizer;

    public AudioSessionController(PlayerComponents components) {
        this.callbackRef = new WeakReference(null);
        this.audioSessionId = 0;
        this.player = components.player;
        this.dpeController = null;
        this.context = components.context;
        this.processor = components.processor;
        this.visualizer = components.visualizer;
        if (dpeController == null) {
            // The focus controller reports both focus changes and resume events back to this
            // object.
            AudioFocusConfig config = new AudioFocusConfig(null);
            config.resumeCallback = this;
            config.routeManager = new AudioRouteManager(context);
            config.focusCallback = this;
            this.dpeController = new AudioFocusController(config);
        }
    }

    @Override
    public final void onUnduck() {}

    @Override
    public final void onDuck() {}

    @Override
    public final void onResume() {}

    @Override
    public final void onPause() {
        // Unlike playAudioFile(DEFAULT_STOP), this neither abandons focus nor clears the stored session id.
        // The path is not read when stopping.
        player.play(PlaybackLoopMode.DEFAULT_STOP, "");
        PlayerCallback callback = (PlayerCallback) callbackRef.get();
        if (callback != null) {
            callback.onStopped();
        }
    }

    @Override
    public final void onFocusChanged() {}

    @Override
    public final SoundProfile getFeedbackLog() {
        return SoundProfile.DEFAULT_INSTANCE;
    }

    @Override
    public final ProtoStreamConfig getVisualizationData() {
        // Assumes the visualizer in PlayerComponents is a VisualizerAdapter; yields the latest FFT
        // levels, or the default while no Visualizer runs.
        return ((VisualizerAdapter) this.visualizer).controller.getResult();
    }

    @Override
    public final PlayerViewHost getAnalyzer() {
        return null;
    }

    @Override
    public final void setDynamicsProcessing(boolean enabled, Audiogram audiogram) {
        this.processor.updateState(enabled, audiogram);
    }

    @Override
    public final void release() {}

    @Override
    public final void setMicrophoneType(AudioRoute audioRoute) {
        throw new IllegalStateException("The framework audio system has no microphone configuration.");
    }

    @Override
    public final void sendDebugCommand(AudioFeature dspFeature) {}

    @Override
    public final void setNoiseReductionEnabled(boolean isEnabled) {
        throw new IllegalStateException("The framework DPE not support the noise reduction.");
    }

    @Override
    public final void setListener(PlayerListener listener) {
        throw new IllegalStateException("The framework DPE not support the audio system callback.");
    }

    @Override
    public final void setAudioFocusChangedCallback(PlayerCallback callback) {
        this.callbackRef = new WeakReference(callback);
    }

    @Override
    public final void playAudioFile(PlaybackLoopMode playMode, String filePath) {
        // The session id becomes 0 on a stop, or else the MediaPlayer's id, so the player must be
        // a MediaPlayerSoundPlayer. Only a changed id rebinds the processor and restarts the
        // visualizer: going from 0 to session 42 rebinds both, a second play on 42 rebinds
        // nothing, and a stop rebinds them to 0.
        int newAudioSessionId;
        if (playMode == PlaybackLoopMode.DEFAULT_STOP) {
            this.dpeController.tryAbandonFocus();
        } else {
            this.dpeController.requestFocus();
        }
        this.player.play(playMode, filePath);
        if (playMode == PlaybackLoopMode.DEFAULT_STOP) {
            newAudioSessionId = 0;
        } else {
            int audioSessionId = ((MediaPlayerSoundPlayer) this.player).player.getAudioSessionId();
            newAudioSessionId = audioSessionId;
        }
        if (this.audioSessionId != newAudioSessionId) {
            this.audioSessionId = newAudioSessionId;

            DynamicsProcessor processor = new DynamicsProcessor(newAudioSessionId);
            this.processor.attach(processor, false);

            VolumeListener visualizer = this.visualizer;
            visualizer.stop();
            visualizer.start(this.audioSessionId);
        }
    }

    @Override
    public final void start() {
        // Rebinds to the stored session id without touching playback or focus, so after
        // playAudioFile(DEFAULT_STOP) this binds to session 0.
        DynamicsProcessor processor = new DynamicsProcessor(this.audioSessionId);

        PlayerStateHolder playerStateHolder = this.processor;
        playerStateHolder.attach(processor, false);

        VolumeListener volumeListener = this.visualizer;
        volumeListener.start(this.audioSessionId);
    }

    @Override
    public final void stop() {

        // Does not abandon focus or reset the stored session id, so a later start rebinds to the
        // same session.
        this.processor.detach();

        this.visualizer.stop();

        this.player.play(PlaybackLoopMode.DEFAULT_STOP, "");
    }

    @Override
    public final void refreshPhoneCallState() {}
}
