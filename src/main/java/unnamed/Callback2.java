package unnamed;

/**
 * Points the native engine and the noise reducer back at their owner, an AmplifierController,
 * which the engine reaches through {@code owner}. A new noise-reduction gain goes into the owner's
 * settings and on to the engine.
 */
public final class Callback2 implements ViewCallback {
    public final Object owner;

    public Callback2(Object owner) {
        this.owner = owner;
    }

    /** The second argument is ignored. */
    public Callback2(Object owner, Object unused) {
        this.owner = owner;
    }

    @Override
    public final void onSettingsChanged(GainSettings settings) {
        AmplifierController controller = (AmplifierController) this.owner;
        evf currentSettings = controller.settings;
        eva settingsBuilder = (eva) currentSettings.a(5, null);
        settingsBuilder.p(currentSettings);
        evf configSource = controller.settings.config;
        if (configSource == null) {
            configSource = ProcessorConfig.DEFAULT_INSTANCE;
        }
        eva configBuilder = (eva) configSource.a(5, null);
        configBuilder.p(configSource);
        configBuilder.n();
        ProcessorConfig config = (ProcessorConfig) configBuilder.b;
        settings.getClass();
        config.gainSettings = settings;
        config.bitField |= 16;
        settingsBuilder.n();
        ProtoEngineConfig engineConfig = (ProtoEngineConfig) settingsBuilder.b;
        engineConfig.config = (ProcessorConfig) configBuilder.k();
        engineConfig.bitField |= 1;
        controller.settings = (ProtoEngineConfig) settingsBuilder.k();
        controller.audioEngine.reconfigure(controller.settings);
    }

    /** A camera frame for conversation mode, sent to the service's frame analyzer (command 13). */
    public final void onVideoFrame(VideoFrame frame) {
        AmplifierController2 controller = (AmplifierController2) this.owner;
        if (controller.connected) {
            CommandBuilder command = new CommandBuilder(13);
            command.videoFrame = frame;
            ((SoundAmpManager) controller.service.amplifier).enqueue(command);
        }
    }
}
