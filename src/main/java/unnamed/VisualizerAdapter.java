/*
 * Adapts FftVisualizerController to VolumeListener start and stop by owning the lifetime of its
 * Android Visualizer.
 */
package unnamed;

import com.google.common.base.Optional;

public final class VisualizerAdapter implements VolumeListener {

    public final FftVisualizerController controller;

    public VisualizerAdapter() {
        FftVisualizerController controller = new FftVisualizerController();
        this.controller = controller;
    }

    @Override
    public final void start(int captureSessionId) {
        FftVisualizerController controller = this.controller;
        // An existing Visualizer is reused, so a new session id only takes effect after stop; if
        // creation throws, the failure is logged and nothing else changes.
        boolean visualizerAbsent = !controller.visualizerHolder.isPresent();
        if (visualizerAbsent) {
            try {
                android.media.audiofx.Visualizer visualizer = new android.media.audiofx.Visualizer(captureSessionId);
                Optional visualizerOptional = Optional.of(visualizer);
                controller.visualizerHolder = visualizerOptional;
            } catch (RuntimeException e) {
                DebugLog.log(FftVisualizerController.TAG, "Failed to create Visualizer: ".concat(String.valueOf(e.getMessage())));
                return;
            }
        }

        // getSamplingRate reports milliHertz, so dividing by 1000 passes Hertz, e.g. 44100 for
        // 44100000.
        MelFilterBank bandConfig = new MelFilterBank(((android.media.audiofx.Visualizer) controller.visualizerHolder.get()).getCaptureSize(),
                ((android.media.audiofx.Visualizer) controller.visualizerHolder.get()).getSamplingRate() / 1000);
        // Set before the capture listener is registered, since each FFT callback reads bandConfig;
        // the rate 16670 mHz asks for about 16.7 FFT captures per second.
        controller.bandConfig = bandConfig;

        ((android.media.audiofx.Visualizer) controller.visualizerHolder.get()).setDataCaptureListener(controller, 16670, false, true);
        ((android.media.audiofx.Visualizer) controller.visualizerHolder.get()).setEnabled(true);

        EqualizerSettings[] bands = controller.bands;
        int i = 0;
        while (i < 50) {
            // Every band smoother reseeds from its next frame instead of decaying from levels of
            // an earlier capture.
            bands[i].enabled = true;
            i++;
        }
    }

    @Override
    public final void stop() {
        FftVisualizerController controller = this.controller;
        boolean visualizerAbsent = !controller.visualizerHolder.isPresent();
        if (visualizerAbsent) {
            return;
        }
        ((android.media.audiofx.Visualizer) controller.visualizerHolder.get()).setEnabled(false);
        ((android.media.audiofx.Visualizer) controller.visualizerHolder.get()).release();
        // Clearing the holder makes getResult fall back to its default and lets the next start
        // create a new Visualizer.
        controller.visualizerHolder = Optional.absent();
    }
}
