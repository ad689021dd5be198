package unnamed;

public interface PlayerViewHost {
    void refresh();

    void renderFrame(VideoFrame videoFrame);

    void setVolume(float volume);

    void setCallback(ViewCallback callback);

    DeviceSettings getDeviceSettings();

    GainSettings getGainSettings();
}
