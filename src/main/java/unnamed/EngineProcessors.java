package unnamed;

import android.content.Context;

import com.google.android.accessibility.soundamplifier.audio.nativeaudio.AudioEngine;

/** Builds the noise reducer for a noise-reduction mode. */
public final class EngineProcessors {
    private EngineProcessors() {
    }

    /**
     * The noise reducer for the given mode (1 to 6) and starting gain: modes 2 (looking to listen)
     * and 4 (speech enhancement with looking to listen, on the default model) are audio-visual,
     * the others audio-only.
     */
    public static PlayerViewHost create(Context context, AudioEngine engine, int mode, float gain) {
        if (mode == 2 || mode == 4) {
            AudioEngineConfig config = new AudioEngineConfig();
            config.engine = engine;
            config.assetExtractor = new AssetCopier(context);
            config.gain = gain;
            config.enabled = mode == 4;
            return new NoiseReductionEngine(config);
        }
        NoiseReductionConfig config = new NoiseReductionConfig();
        config.mode = mode;
        config.assetExtractor = new AssetCopier(context);
        config.strength = gain;
        return new NoiseReductionController(config);
    }
}
