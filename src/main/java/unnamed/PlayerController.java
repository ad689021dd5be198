package unnamed;

public interface PlayerController {
    void initialize();

    ProtoStreamConfig getStreamConfig();

    void setAudiogram(boolean enabled, Audiogram audiogram);

    void setDspFeature(DspFeature dspFeature);

    void pause();

    void setCallback(PlayerCallback callback);

    void onPlaybackError(PlaybackLoopMode playbackLoopMode, String message);

    PlayerViewHost getViewHost();

    void setListener(PlayerListener playerListener);

    void setAudioRoute(AudioRoute audioRoute);

    void setEnabled(boolean enabled);

    void release();

    void resume();

    SoundProfile getSoundProfile();
}
