/*
 * The host returned by PlayerController.getAnalyzer: it takes video frames, callbacks and a
 * noise-reduction gain, and returns device and gain settings.
 */
package unnamed;

public interface PlayerViewHost {
    void enableVisualEnhancement();

    void provideVideoFrame(VideoFrame videoFrame);

    void setNoiseReductionGain(float volume);

    void addCallback(ViewCallback callback);

    DeviceSettings getDeviceSettings();

    GainSettings getGainSettings();
}
