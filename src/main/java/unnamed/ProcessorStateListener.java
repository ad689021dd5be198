/*
 * Receives PlayerStateHolder changes once AmplifierController's constructor attaches it, and only
 * onStateChanged does any work; each call rebuilds settings.config from its current value and
 * hands the whole result to AudioEngine.reconfigure.
 */
package unnamed;

/**
 * Writes boost on/off and audiogram changes from the player into the owner's settings.config and
 * pushes the full settings to the engine.
 */
final class ProcessorStateListener implements PlayerStateListener {
    private final Callback2 callback;

    public ProcessorStateListener(Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public final void onAttached() {}

    @Override
    public final void onStateChanged(boolean isMuted, Audiogram settings) {
        // The controller is looked up through the callback's owner on each call, so the cast fails
        // if that owner isn't an AmplifierController.
        AmplifierController controller = (AmplifierController) this.callback.owner;
        evf currentSettings = controller.settings;
        eva options = (eva) currentSettings.a(5, null);
        options.p(currentSettings);
        evf configSource = controller.settings.config;
        if (configSource == null) {
            configSource = ProcessorConfig.DEFAULT_INSTANCE;
        }

        eva configBuilder = (eva) configSource.a(5, null);
        configBuilder.p(configSource);
        if (!configBuilder.b.F()) {
            configBuilder.n();
        }

        evf configInstance = configBuilder.b;
        ProcessorConfig processorConfig = (ProcessorConfig) configInstance;
        // A null audiogram throws NullPointerException here, before settings is replaced or the
        // engine reconfigured.
        settings.getClass();
        processorConfig.audiogram = settings;
        processorConfig.bitField |= 8;
        if (!configInstance.F()) {
            configBuilder.n();
        }

        processorConfig = (ProcessorConfig) configBuilder.b;
        // dynamicsProcessing takes isMuted under bit 2; AmplifierController.start and
        // setMicrophoneType read it back to push state after a successful engine start.
        processorConfig.bitField |= 2;
        processorConfig.dynamicsProcessing = isMuted;
        if (!options.b.F()) {
            options.n();
        }
        ProtoEngineConfig engine = (ProtoEngineConfig) options.b;
        ProcessorConfig result = (ProcessorConfig) configBuilder.k();
        result.getClass();
        engine.config = result;
        engine.bitField |= 1;
        controller.settings = (ProtoEngineConfig) options.k();
        controller.audioEngine.reconfigure(controller.settings);
    }

    @Override
    public final void onDetached() {}
}
