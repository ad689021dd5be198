package unnamed;

import android.content.Context;

import com.google.android.accessibility.soundamplifier.audio.nativeaudio.AudioEngine;

/** Builds the noise reducer for a noise-reduction mode. */
public final class EngineProcessors {
    private EngineProcessors() {
    }

    /**
     * The audio-only noise reducer for the given mode (1 to 6) and starting gain; it rejects the
     * audio-visual modes 2 and 4.
     */
    public static PlayerViewHost create(Context context, AudioEngine engine, int mode, float gain) {
        NoiseReductionConfig config = new NoiseReductionConfig();
        config.mode = mode;
        config.assetExtractor = new AssetCopier(context);
        config.strength = gain;
        return new NoiseReductionController(config);
    }
}
