/*
 * Holds the shared pieces of one audio pipeline. The context and sample rate are fixed at
 * construction. The threshold, engine, noise reduction, effects and routing objects are public
 * mutable fields that are filled in later.
 */
package unnamed;

import android.content.Context;

import com.google.android.accessibility.soundamplifier.audio.nativeaudio.AudioEngine;

/**
 * Container for audio processing resources.
 */
public final class AudioPipelineConfig {

    public final Context context;
    public final int sampleRate;
    public float threshold = 0.100000024f;
    public AudioEngine engine;
    public NoiseSuppressor noiseSuppressor;
    public NoiseReductionController noiseReduction;
    public AudioEffects audioEffects;
    public AudioRouteManager audioSystem;

    public AudioPipelineConfig(Context context, int sampleRate) {
        this.context = context;
        this.sampleRate = sampleRate;
    }
}
