/*
 * Builds a player controller for a requested type. Type 2 gets an amplifier controller built from
 * a noise-reducer builder, and any other type gets an audio session controller built on a media
 * player. Each builder slot still null after construction is filled with a default before the
 * controller is created.
 */
package unnamed;

import android.content.Context;

import com.google.android.accessibility.soundamplifier.audio.nativeaudio.AudioEngine;

public final class EngineFactory {
    /**
     * Passed to the noise-reducer builder; starts at 1.
     */
    public int engineType = 1;
    /**
     * Copied into the builder's strength before the processing engine is created, so it must be
     * set before createEngine is called.
     */
    public float gain;
    private final Context context;

    public EngineFactory(Context context) {
        this.context = context;
    }

    public final PlayerController createEngine(int type) {
        Context context = this.context;
        // Switches on type - 1, so case 1 means type 2; every other type, including 0 and
        // negatives, takes default.
        switch (type - 1) {
            case 1:
                NoiseReducerBuilder builder = new NoiseReducerBuilder(context, engineType);
                builder.strength = this.gain;
                // The audio engine is filled first because both the processing engine and the
                // callback wrapper below are built from it.
                if (builder.audioEngine == null) {
                    builder.audioEngine = new AudioEngine();
                }
                if (builder.audioHolder == null) {
                    builder.audioHolder = new AudioRouteManager(builder.context);
                }
                if (builder.processor == null) {
                    builder.processor = new PlayerStateHolder();
                }
                if (builder.engine == null) {
                    builder.engine = EngineProcessors.create(builder.context, builder.audioEngine, builder.sampleRate, builder.strength);
                }
                if (builder.callback == null) {
                    builder.callback = new EngineWrapper(builder.audioEngine);
                }
                return new AmplifierController(builder);
            default:
                PlayerComponents components = new PlayerComponents(context);
                if (components.player == null) {
                    components.player = new MediaPlayerSoundPlayer();
                }
                if (components.processor == null) {
                    components.processor = new PlayerStateHolder();
                }
                if (components.visualizer == null) {
                    components.visualizer = new VisualizerAdapter();
                }
                return new AudioSessionController(components);
        }
    }
}
