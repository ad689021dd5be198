/*
 * Service base that, on the first onCreate, builds the audio engine from the singleton component's
 * application context, stores it on the SoundAmplifierService, and then calls the superclass.
 * getComponent lazily creates one ServiceComponentHolder under double-checked locking.
 */
package unnamed;

import android.content.Context;

import com.google.android.accessibility.soundamplifier.service.SoundAmplifierService;

import java.util.concurrent.Executors;

/** 在服务创建时注入依赖并构建音频引擎。 */
public class SoundAmplifierServiceInjector extends LifecycleAwareService implements ComponentManager {
    private final Object componentLock = new Object();
    private volatile ServiceComponentHolder componentManager;
    private boolean injected = false;

    @Override
    public final Object getComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ServiceComponentHolder(this);
                }
            }
        }
        return componentManager.getComponent();
    }

    @Override
    public void onCreate() {
        // The injected flag makes setup run once per instance, always before super.onCreate.
        if (!injected) {
            injected = true;
            // The cast requires this instance to be a SoundAmplifierService.
            SoundAmplifierService self = (SoundAmplifierService) this;
            Object component = getComponent();
            Object appContext = ((ComponentWrapper) component).singletonComponent.contextModule.context;
            EngineConfig config = new EngineConfig((Context) appContext);
            config.autoStart = true;
            config.strategy = NoiseSuppressor.getInstance();
            config.allowBackground = true;
            config.threshold = 0.9F;
            config.queueSize = 4;
            // The executor and engine are filled in only when the config left them null.
            if (config.executor == null) {
                config.executor = Executors.newSingleThreadScheduledExecutor();
            }

            if (config.engine == null) {
                // 增益取 1 - 阈值
                float gain = 1.0F - config.threshold;
                EngineFactory factory = new EngineFactory(config.context);
                factory.engineType = config.queueSize;
                factory.gain = gain;
                config.engine = new DefaultAudioEngine(factory);
            }

            config.engine.configureCompression(config.allowBackground, config.threshold);
            config.engine.configureProcessing(config.autoStart, config.strategy);
            self.audioEngine = new AudioEngine(config);
        }

        super.onCreate();
    }
}
