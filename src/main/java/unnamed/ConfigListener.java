/*
 * Receives suppression changes from the NoiseSuppressor that AudioPipeline's constructor registers
 * it on, and writes them into that pipeline's engineConfig. The enabled flag and the settings go
 * into output EffectSettings, and the rebuilt RouteSettings is pushed to the engine. Start and
 * stop callbacks do nothing.
 */
package unnamed;

final class ConfigListener implements ConfigCallback {
    private final NoiseReductionListener owner;

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onConfigChanged(boolean enabled, NoiseSuppressionSettings settings) {
        // The owner's pipeline must be an AudioPipeline; the constructor wires it with this.
        AudioPipeline pipeline = (AudioPipeline) this.owner.pipeline;
        RouteSettings oldConfig = pipeline.engineConfig;
        dvo newConfig = (dvo) oldConfig.E(5);
        newConfig.q(oldConfig);
        EffectSettings effectSettings = pipeline.engineConfig.output;
        if (effectSettings == null) {
            effectSettings = EffectSettings.DEFAULT_INSTANCE;
        }

        dvo effectBuilder = (dvo) effectSettings.E(5);
        effectBuilder.q(effectSettings);
        if (!effectBuilder.b.D()) {
            effectBuilder.n();
        }

        EffectSettings updatedEffects = (EffectSettings) effectBuilder.b;
        settings.getClass();
        updatedEffects.suppressorSettings = settings;
        // The settings are marked with bit 8 and the enabled flag with bit 2, while output effects
        // use routeFlags bit 1.
        updatedEffects.bits |= 8;
        if (!effectBuilder.b.D()) {
            effectBuilder.n();
        }

        updatedEffects = (EffectSettings) effectBuilder.b;
        updatedEffects.bits |= 2;
        updatedEffects.suppressionEnabled = enabled;
        if (!newConfig.b.D()) {
            newConfig.n();
        }

        RouteSettings profileConfig = (RouteSettings) newConfig.b;
        EffectSettings builtEffects = (EffectSettings) effectBuilder.k();
        builtEffects.getClass();
        profileConfig.output = builtEffects;
        profileConfig.routeFlags |= 1;
        RouteSettings routeSettings = (RouteSettings) newConfig.k();
        pipeline.engineConfig = routeSettings;
        pipeline.audioEngine.updateSettings(pipeline.engineConfig);
    }

    public ConfigListener(NoiseReductionListener owner) {
        this.owner = owner;
    }
}
