/*
 * Builds one of two AudioEffects implementations. createEngine with mode 2 assembles an
 * AudioAmplifier from an AudioAmplifierBuilder carrying the factory's gain and mode; any other
 * mode produces an AudioEffectsManager. In both branches each builder slot still null is filled
 * with a default before the product is constructed.
 */
package unnamed;

import android.content.Context;

import com.google.android.accessibility.soundamplifier.audio.nativeaudio.AudioEngine;

public final class AudioEngineFactory {
    /**
     * Copied into each amplifier builder when it is created, so it must be set before createEngine
     * is called.
     */
    public float gain;
    public int mode = 1;
    private final Context context;

    public AudioEngineFactory(Context context) {
        this.context = context;
    }

    public final AudioEffects createEngine(int mode) {
        // mode - 1 == 1 holds only for mode 2.
        if (mode - 1 == 1) {
            Context context = this.context;
            AudioAmplifierBuilder builder = new AudioAmplifierBuilder(context, this.mode);
            builder.gain = this.gain;
            if (builder.engine == null) {
                builder.engine = new AudioEngine();
            }
            if (builder.deviceRouter == null) {
                Context routerContext = builder.context;
                builder.deviceRouter = new AudioDeviceRouter(routerContext);
            }
            if (builder.effectController == null) {
                builder.effectController = new EffectController();
            }
            // Must follow the engine step, because the session controller and the engine holder
            // below both receive builder.engine.
            if (builder.sessionController == null) {
                builder.sessionController = SessionControllerFactory.create(builder.context, builder.engine, builder.mode, builder.gain);
            }
            if (builder.engineHolder == null) {
                builder.engineHolder = new EngineHolder(builder.engine);
            }
            return new AudioAmplifier(builder);
        } else {
            Context context2 = this.context;
            AudioManagerBuilder builder = new AudioManagerBuilder(context2);
            if (builder.player == null) {
                builder.player = new MediaPlayerAudioPlayer();
            }
            if (builder.effectController == null) {
                builder.effectController = new EffectController();
            }
            if (builder.spectrumSource == null) {
                builder.spectrumSource = new SpectrumHolder();
            }
            return new AudioEffectsManager(builder);
        }
    }
}
