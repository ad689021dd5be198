/*
 * Connects a native AudioEngine to Android audio routing and keeps two settings snapshots:
 * audioState, a ServiceConfig passed to engine start, and engineConfig, a RouteSettings pushed
 * with updateSettings. The constructor builds both, wires listeners and records a state file path.
 * Each control method copies a snapshot into a builder, edits it and stores the rebuilt result;
 * route or mode changes restart the engine if it is running. startEngine picks Bluetooth routing,
 * resolves device ids through updateAudioSource, then starts the stream; stopEngine undoes the
 * routing. Listeners are weak references, so callbacks reach them only while something else holds
 * them.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.os.Build;
import android.util.Log;

import com.google.android.accessibility.soundamplifier.audio.nativeaudio.AudioEngine;
import com.google.android.accessibility.soundamplifier.ui.dialog.FailedMicRequestDialogActivity;

import java.util.stream.Collectors;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class AudioPipeline implements AudioControl, AudioLifecycleCallback, AudioStreamCallback {
    public static final String TAG = AudioPipeline.class.getSimpleName();
    /**
     * Holds the AudioSessionListener that gets stopped, ready and route-change events. It is also
     * handed to BluetoothScoReceiver in startEngine, and setStatusListener replaces the reference.
     */
    public WeakReference statusListenerRef;
    public final AudioEngine audioEngine;
    /**
     * The ServiceConfig given to audioEngine.start. Its config part holds the input and output
     * device ids, callback holds EngineSettings, and output holds the state file path. Updates
     * replace the whole field with a newly built value.
     */
    ServiceConfig audioState;
    /**
     * The RouteSettings pushed to the engine through updateSettings. Its output EffectSettings is
     * also copied into audioState.callback.effects whenever audioState is rebuilt.
     */
    public RouteSettings engineConfig;
    private final Context context;
    BluetoothScoReceiver scoReceiver;
    VolumeChangeReceiver volumeReceiver;
    private final AudioRouteManager audioManagerWrapper;
    private final NoiseSuppressor playbackController;
    private NoiseReductionController effectsProvider;
    private final AudioEffects visualizerHolder;
    /**
     * setMode replaces this value only with a nonzero mode and writes it minus one into
     * EngineSettings.mode. A stored mode of 3, for example, is written as 2.
     */
    private int processingMode = 2;
    /**
     * The last route passed to updateAudioSource. setAudioSourceType compares against it to skip
     * restarts when nothing changed, and startEngine applies it again on every start.
     */
    private OutputRoute audioSource = OutputRoute.DEFAULT_PHONE;
    /**
     * Built once in the constructor. startEngine starts it, stopEngine shuts it down and release
     * disposes it.
     */
    private EngineLifecycle engineLifecycle;
    /**
     * The engine keeps only a weak reference to this listener, so holding it in a field keeps it
     * reachable for as long as the pipeline lives.
     */
    private final NoiseReductionListener engineListener = new NoiseReductionListener(this);
    /**
     * Registered on effectsProvider, and registered again on every provider that setMode creates.
     */
    private final NoiseReductionListener controllerListener = new NoiseReductionListener(this);
    private WeakReference feedbackListenerRef = new WeakReference<>(null);
    private WeakReference secondaryListenerRef = new WeakReference<>(null);

    public AudioPipeline(AudioPipelineConfig config) {
        // The initial ServiceConfig is built in stages: first a MessageLiteConfig carrying the
        // normalize and dither flags, then an EngineSettings with mode 2 and route 1. Both are
        // built and attached to the ServiceConfig builder.
        dvo serviceConfigBuilder = ServiceConfig.DEFAULT_INSTANCE.p();
        dvo liteConfigBuilder = MessageLiteConfig.DEFAULT_INSTANCE.p();
        // Normalize is turned off only when the brand check matches and the SDK is below 29. Every
        // other device gets normalize true.
        boolean isHuawei = Build.BRAND.toLowerCase(Locale.ROOT).contains("huawei") && Build.VERSION.SDK_INT < 29;
        // Every direct field write in this class is preceded by this D() check and n() call on the
        // builder, followed by a cast of b. New writes must keep the same pair in front of them.
        if (!liteConfigBuilder.b.D()) {
            liteConfigBuilder.n();
        }
        boolean enableNormalize = !isHuawei;
        MessageLiteConfig liteConfig = (MessageLiteConfig) liteConfigBuilder.b;
        liteConfig.sampleRate |= 16;
        liteConfig.normalize = enableNormalize;
        String fingerprint = Build.FINGERPRINT;

        // Dither stays on unless the fingerprint equals the literal, or the manufacturer matches
        // and Build.DEVICE contains one of the listed tags. A device whose name contains the third
        // tag, for example, ends with dither false.
        boolean enableDither = true;
        if ("robolectric".equals(fingerprint)) {
            enableDither = false;
        } else if (Build.MANUFACTURER.equals("Google")) {
            String[] tags = KnownDeviceList.DEVICES;
            // Only the first 14 entries of KnownDeviceList.DEVICES are checked, so that array must
            // hold at least 14 entries.
            for (int i = 0; i < 14; i++) {
                if (Build.DEVICE.contains(tags[i])) {
                    enableDither = false;
                    break;
                }
            }
        }

        if (!liteConfigBuilder.b.D()) {
            liteConfigBuilder.n();
        }

        liteConfig = (MessageLiteConfig) liteConfigBuilder.b;
        liteConfig.sampleRate |= 8;
        liteConfig.dither = enableDither;

        if (!serviceConfigBuilder.b.D()) {
            serviceConfigBuilder.n();
        }

        ServiceConfig serviceConfig = (ServiceConfig) serviceConfigBuilder.b;
        MessageLiteConfig builtLiteConfig = (MessageLiteConfig) liteConfigBuilder.k();
        // Calling getClass() on the built value throws NullPointerException if it is null, before
        // the value is stored. The same idiom guards every later assignment of a built or fetched
        // value.
        builtLiteConfig.getClass();
        serviceConfig.config = builtLiteConfig;
        // ServiceConfig uses bit 1 for config, bit 2 for callback and bit 4 for the output path,
        // as set throughout this class.
        serviceConfig.serviceFlags |= 1;
        dvo engineSettingsBuilder = EngineSettings.DEFAULT_INSTANCE.p();
        if (!engineSettingsBuilder.b.D()) {
            engineSettingsBuilder.n();
        }
        EngineSettings engineSettings = (EngineSettings) engineSettingsBuilder.b;
        engineSettings.mode = 2;
        engineSettings.bits |= 4;
        if (!engineSettingsBuilder.b.D()) {
            engineSettingsBuilder.n();
        }

        engineSettings = (EngineSettings) engineSettingsBuilder.b;
        engineSettings.route = 1;
        engineSettings.bits |= 16;
        if (!serviceConfigBuilder.b.D()) {
            serviceConfigBuilder.n();
        }

        serviceConfig = (ServiceConfig) serviceConfigBuilder.b;
        EngineSettings builtEngineSettings = (EngineSettings) engineSettingsBuilder.k();
        builtEngineSettings.getClass();
        serviceConfig.callback = builtEngineSettings;
        serviceConfig.serviceFlags |= 2;
        audioState = (ServiceConfig) serviceConfigBuilder.k();
        engineConfig = RouteSettings.DEFAULT_INSTANCE;
        statusListenerRef = new WeakReference<>(null);
        audioEngine = config.engine;
        audioManagerWrapper = config.audioSystem;
        context = config.context;
        playbackController = config.noiseSuppressor;
        effectsProvider = config.noiseReduction;
        visualizerHolder = config.audioEffects;
        engineLifecycle = null;
        // Listener wiring: the provider reports to controllerListener, the engine to
        // engineListener. The suppressor reports to a ConfigListener, which writes suppression
        // changes into engineConfig.
        effectsProvider.register(controllerListener);
        audioEngine.listenerRef = new WeakReference<>(engineListener);
        playbackController.register(new ConfigListener(new NoiseReductionListener(this, null)), true);
        // Platform noise suppression is switched off, and any active SCO link is stopped, so
        // construction always starts without SCO.
        audioManagerWrapper.audioManager.setParameters("noise_suppression=off;");
        if (audioManagerWrapper.isBluetoothScoOn()) {
            audioManagerWrapper.stopBluetoothSco();
        }

        // engineLifecycle was just set to null above, so this builder always runs here. The
        // builder receives this pipeline both as its owner and as its listener.
        if (engineLifecycle == null) {
            NoiseReductionControllerBuilder builder = new NoiseReductionControllerBuilder();
            builder.pipeline = this;
            builder.audioManagerWrapper = audioManagerWrapper;
            builder.listener = this;
            engineLifecycle = builder.build();
        }

        // engineConfig.output is rebuilt with default suppressor settings (bit 8), enabled true
        // (bit 1) and the provider's volume settings (bit 16), then stored under routeFlags bit 1.
        RouteSettings currentRouteSettings = engineConfig;
        dvo profileBuilder = (dvo) currentRouteSettings.E(5);
        profileBuilder.q(currentRouteSettings);
        EffectSettings effectConfig = engineConfig.output;
        if (effectConfig == null) {
            effectConfig = EffectSettings.DEFAULT_INSTANCE;
        }

        dvo effectsBuilder = (dvo) effectConfig.E(5);
        effectsBuilder.q(effectConfig);
        NoiseSuppressionSettings suppressionSettings = NoiseSuppressor.defaultSettings();
        if (!effectsBuilder.b.D()) {
            effectsBuilder.n();
        }

        EffectSettings effectSettings = (EffectSettings) effectsBuilder.b;
        suppressionSettings.getClass();
        effectSettings.suppressorSettings = suppressionSettings;
        effectSettings.bits |= 8;
        if (!effectsBuilder.b.D()) {
            effectsBuilder.n();
        }

        effectSettings = (EffectSettings) effectsBuilder.b;
        effectSettings.bits |= 1;
        effectSettings.enabled = true;
        VolumeSettings volumeSettings = effectsProvider.getVolumeSettings();
        if (!effectsBuilder.b.D()) {
            effectsBuilder.n();
        }

        effectSettings = (EffectSettings) effectsBuilder.b;
        volumeSettings.getClass();
        effectSettings.volumeSettings = volumeSettings;
        effectSettings.bits |= 16;
        if (!profileBuilder.b.D()) {
            profileBuilder.n();
        }

        RouteSettings routeSettings = (RouteSettings) profileBuilder.b;
        EffectSettings filterSettings = (EffectSettings) effectsBuilder.k();
        filterSettings.getClass();
        routeSettings.output = filterSettings;
        routeSettings.routeFlags |= 1;
        engineConfig = (RouteSettings) profileBuilder.k();
        // audioState.callback now copies the output effects just built and takes the provider's
        // equalizer settings. This block must run after engineConfig is rebuilt, or the engine
        // would start with the default effects.
        ServiceConfig currentState = audioState;
        dvo stateBuilder = (dvo) currentState.E(5);
        stateBuilder.q(currentState);
        EngineSettings currentEngineSettings = audioState.callback;
        if (currentEngineSettings == null) {
            currentEngineSettings = EngineSettings.DEFAULT_INSTANCE;
        }

        dvo engineBuilder = (dvo) currentEngineSettings.E(5);
        engineBuilder.q(currentEngineSettings);
        EffectSettings outputEffects = engineConfig.output;
        if (outputEffects == null) {
            outputEffects = EffectSettings.DEFAULT_INSTANCE;
        }

        if (!engineBuilder.b.D()) {
            engineBuilder.n();
        }

        EngineSettings updatedEngine = (EngineSettings) engineBuilder.b;
        outputEffects.getClass();
        updatedEngine.effects = outputEffects;
        updatedEngine.bits |= 1;
        NoiseReductionSettings equalizerSettings = effectsProvider.getEqualizerSettings();
        if (!engineBuilder.b.D()) {
            engineBuilder.n();
        }

        updatedEngine = (EngineSettings) engineBuilder.b;
        equalizerSettings.getClass();
        updatedEngine.equalizer = equalizerSettings;
        updatedEngine.bits |= 2;
        if (!stateBuilder.b.D()) {
            stateBuilder.n();
        }

        ServiceConfig updatedState = (ServiceConfig) stateBuilder.b;
        EngineSettings builtEngine = (EngineSettings) engineBuilder.k();
        builtEngine.getClass();
        updatedState.callback = builtEngine;
        updatedState.serviceFlags |= 2;
        audioState = (ServiceConfig) stateBuilder.k();

        // Context.getDir creates the audio directory if it is missing. The file's absolute path
        // goes into ServiceConfig.output with bit 4. On IOException the failure is only logged,
        // and audioState keeps no path.
        try {
            ContextWrapper wrapper = new ContextWrapper(context);
            File stateFile = new File(wrapper.getDir("audio", 0), "audio_processor_state");
            if (!stateFile.exists()) {
                stateFile.createNewFile();
            }

            ServiceConfig stateWithoutPath = audioState;
            dvo pathBuilder = (dvo) stateWithoutPath.E(5);
            pathBuilder.q(stateWithoutPath);
            String absolutePath = stateFile.getAbsolutePath();
            if (!pathBuilder.b.D()) {
                pathBuilder.n();
            }

            ServiceConfig stateWithPath = (ServiceConfig) pathBuilder.b;
            absolutePath.getClass();
            stateWithPath.serviceFlags |= 4;
            stateWithPath.output = absolutePath;
            audioState = (ServiceConfig) pathBuilder.k();
        } catch (IOException e) {
            LogUtils.logError(TAG, "Ignoring failure to setup file, " + e.toString());
        }

    }

    /**
     * Handles the status returned by every audioEngine.start call. A value of 0 does nothing. A
     * value of 1 reports a stop and opens the failed-microphone dialog from the stored context.
     * Values 2 and 3 only report a stop. Any other value throws IllegalArgumentException.
     */
    private void handleStreamStatus(int state) {
        int logLevel = LogUtils.DEFAULT_LEVEL;
        switch (state) {
            case 0:
                return;
            case 1:
                notifyListenerStopped();
                Intent intent = new Intent(this.context, FailedMicRequestDialogActivity.class);
                intent.addFlags(1350696960);
                this.context.startActivity(intent);
                return;
            case 2:
            case 3:
                notifyListenerStopped();
                return;
            default:
                throw new IllegalArgumentException("Get invalid StreamStatus when AAudio stream status changed.");
        }
    }

    private void notifyListenerStopped() {
        AudioSessionListener listener = (AudioSessionListener) statusListenerRef.get();
        if (listener != null) {
            listener.onStopped();
        }
    }

    /**
     * The listener is notified and audioSource is recorded before the device check. If no
     * preferred device exists, the route is still marked as applied, but audioState is left
     * unchanged.
     */
    private void updateAudioSource(OutputRoute source) {
        AudioSessionListener listener = (AudioSessionListener) statusListenerRef.get();
        if (listener != null) {
            listener.onOutputRouteChanged(source);
        }

        this.audioSource = source;
        CompatHolder preferredDevice = this.audioManagerWrapper.getPreferredDevice();
        if (preferredDevice == null) {
            LogUtils.logWarning(TAG, "updateAudioSource failed to find wired device");
            return;
        }

        boolean isScoOutput = false;
        int inputDeviceId = -1;
        // For ordinal 0 the first built-in microphone found is used. For ordinal 1 the code looks
        // for the input whose address and type match the preferred device. Any other ordinal, or
        // no match, leaves the input id at -1.
        switch (source.ordinal()) {
            case 0: {
                List devices = this.audioManagerWrapper.listDevices(1);
                if ("Pixel 5".equals(Build.MODEL)) {
                    // The list is copied into a new one before sorting, so the list returned by
                    // listDevices is not reordered in place.
                    devices = (List) devices.stream().collect(Collectors.toList());
                    Collections.sort(devices, AudioRouteManager.DEVICE_ORDER);
                }

                // Type 15 is the built-in microphone.
                CompatHolder builtInMic = null;
                Iterator iterator = devices.iterator();
                while (iterator.hasNext()) {
                    CompatHolder device = (CompatHolder) iterator.next();
                    if (device.getDeviceType() == 15) {
                        builtInMic = device;
                        break;
                    }
                }

                if (builtInMic != null) {
                    inputDeviceId = builtInMic.getDeviceId();
                }
                break;
            }
            case 1: {
                List inputDevices = this.audioManagerWrapper.getAvailableInputDevices();
                // The loop bound comes from field c of the returned list, so
                // getAvailableInputDevices must return a ddf.
                int size = ((ddf) inputDevices).c;
                for (int index = 0; index < size; index++) {
                    CompatHolder device = (CompatHolder) inputDevices.get(index);
                    if (device.getDeviceAddress().equals(preferredDevice.getDeviceAddress())
                            && device.getDeviceType() == preferredDevice.getDeviceType()) {
                        inputDeviceId = device.getDeviceId();
                        break;
                    }
                }
                break;
            }
            default:
                break;
        }

        ServiceConfig currentState = this.audioState;
        dvo stateBuilder = (dvo) currentState.E(5);
        stateBuilder.q(currentState);
        EngineSettings engineSettings = this.audioState.callback;
        if (engineSettings == null) {
            engineSettings = EngineSettings.DEFAULT_INSTANCE;
        }

        dvo engineSettingsBuilder = (dvo) engineSettings.E(5);
        engineSettingsBuilder.q(engineSettings);
        EffectSettings effects = this.engineConfig.output;
        if (effects == null) {
            effects = EffectSettings.DEFAULT_INSTANCE;
        }

        if (!engineSettingsBuilder.b.D()) {
            engineSettingsBuilder.n();
        }

        EngineSettings updatedEngine = (EngineSettings) engineSettingsBuilder.b;
        effects.getClass();
        updatedEngine.effects = effects;
        updatedEngine.bits |= 1;
        if (!stateBuilder.b.D()) {
            stateBuilder.n();
        }

        ServiceConfig updatedState = (ServiceConfig) stateBuilder.b;
        EngineSettings builtEngine = (EngineSettings) engineSettingsBuilder.k();
        builtEngine.getClass();
        updatedState.callback = builtEngine;
        updatedState.serviceFlags |= 2;
        // MessageLiteConfig gets channelCount set to the input id (bit 1), frameSize set to the
        // output device id (bit 2), and logEnabled set when the output is SCO (bit 4). For
        // example, a preferred output with id 12, type 7 and a matching input with id 13 gives 13,
        // 12 and true.
        MessageLiteConfig audioConfig = this.audioState.config;
        if (audioConfig == null) {
            audioConfig = MessageLiteConfig.DEFAULT_INSTANCE;
        }

        dvo audioConfigBuilder = (dvo) audioConfig.E(5);
        audioConfigBuilder.q(audioConfig);
        if (!audioConfigBuilder.b.D()) {
            audioConfigBuilder.n();
        }

        MessageLiteConfig audioConfigInstance = (MessageLiteConfig) audioConfigBuilder.b;
        audioConfigInstance.sampleRate |= 1;
        audioConfigInstance.channelCount = inputDeviceId;
        int outputDeviceId = preferredDevice.getDeviceId();
        if (!audioConfigBuilder.b.D()) {
            audioConfigBuilder.n();
        }

        audioConfigInstance = (MessageLiteConfig) audioConfigBuilder.b;
        audioConfigInstance.sampleRate |= 2;
        audioConfigInstance.frameSize = outputDeviceId;
        // Type 7 is a Bluetooth SCO device.
        if (preferredDevice.getDeviceType() == 7) {
            isScoOutput = true;
        }
        if (!audioConfigBuilder.b.D()) {
            audioConfigBuilder.n();
        }

        audioConfigInstance = (MessageLiteConfig) audioConfigBuilder.b;
        audioConfigInstance.sampleRate |= 4;
        audioConfigInstance.logEnabled = isScoOutput;
        if (!stateBuilder.b.D()) {
            stateBuilder.n();
        }

        updatedState = (ServiceConfig) stateBuilder.b;
        MessageLiteConfig builtAudioConfig = (MessageLiteConfig) audioConfigBuilder.k();
        builtAudioConfig.getClass();
        updatedState.config = builtAudioConfig;
        updatedState.serviceFlags |= 1;
        this.audioState = (ServiceConfig) stateBuilder.k();
    }

    @Override
    public final void start() {
        playbackController.setEnabled(true);
    }

    @Override
    public final void onAudioReady() {
        if (audioManagerWrapper != null) {
            if (audioManagerWrapper.hasBluetoothOutput()) {
                FeedbackListener feedbackListener = (FeedbackListener) feedbackListenerRef.get();
                if (feedbackListener != null) {
                    feedbackListener.onReady();
                }

                AudioSessionListener sessionListener = (AudioSessionListener) statusListenerRef.get();
                if (sessionListener != null) {
                    sessionListener.onReady();
                }
            }

        }
    }

    @Override
    public final void stop() {
        playbackController.setEnabled(false);
    }

    @Override
    public final void onAudioError() {
        FeedbackListener listener = (FeedbackListener) feedbackListenerRef.get();
        if (listener != null) {
            listener.onStopped();
        }

        notifyListenerStopped();
    }

    @Override
    public final void onStreamEvent() {
        AudioStreamCallback secondaryListener = (AudioStreamCallback) secondaryListenerRef.get();
        if (secondaryListener != null) {
            secondaryListener.onStreamEvent();
        }
    }

    @Override
    public final AudioSettings getFeedbackLog() {
        AudioEngine engine = this.audioEngine;
        AudioSettings feedbackLog;
        if (!engine.initialized) {
            Log.w("AudioEngine", "GetAndResetFeedbackLog called prior to engine initialization!");
            feedbackLog = AudioSettings.DEFAULT_INSTANCE;
        } else {
            try {
                byte[] bytes = engine.nativeGetAndResetFeedbackLog(engine.nativeHandle);
                dvi registry = dvi.a();
                dvt parsed = dvt.r(AudioSettings.DEFAULT_INSTANCE, bytes, 0, bytes.length, registry);
                dvt.F(parsed);
                feedbackLog = (AudioSettings) parsed;
            } catch (dwd e) {
                throw new IllegalStateException(e);
            }
        }
        return feedbackLog;
    }

    @Override
    public final SpectrumFrame getVisualizationData() {
        VisualizerHolder holder = (VisualizerHolder) this.visualizerHolder;
        SpectrumFrame frame;
        if (!holder.active) {
            frame = SpectrumFrame.DEFAULT_INSTANCE;
        } else {
            AudioEngine engine = holder.engine;
            if (!engine.initialized) {
                Log.e("AudioEngine", "GetVisualizationData called prior to engine initialization!");
                frame = SpectrumFrame.DEFAULT_INSTANCE;
            } else {
                try {
                    byte[] bytes = engine.nativeGetVisualizationData(engine.nativeHandle);
                    dvi registry = dvi.a();
                    dvt parsed = dvt.r(SpectrumFrame.DEFAULT_INSTANCE, bytes, 0, bytes.length, registry);
                    dvt.F(parsed);
                    frame = (SpectrumFrame) parsed;
                } catch (dwd e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return frame;
    }

    @Override
    public final void release() {
        engineLifecycle.dispose();
        ((VisualizerHolder) visualizerHolder).active = false;
        playbackController.release();
        AudioEngine engine = this.audioEngine;
        engine.nativeDestroy(engine.nativeHandle);
    }

    @Override
    public final void setMode(AudioProcessingFeature feature) {
        EngineSettings currentSettings = this.audioState.callback;
        int route = ProtoEnums.routeForNumber((currentSettings == null ? EngineSettings.DEFAULT_INSTANCE : currentSettings).route);
        if (route == 0) {
            route = 1;
        }

        int mode = 3;
        int changed = 0;
        int noiseReductionType;
        switch (feature.ordinal()) {
            case 0:
                noiseReductionType = 0;
                break;
            case 1:
                noiseReductionType = 0;
                mode = 2;
                break;
            case 2:
                noiseReductionType = 2;
                mode = 0;
                break;
            case 3:
                noiseReductionType = 4;
                mode = 0;
                break;
            case 4:
                noiseReductionType = 3;
                mode = 0;
                break;
            case 5:
                noiseReductionType = 5;
                mode = 0;
                break;
            case 6:
                noiseReductionType = 6;
                mode = 0;
                break;
            case 7:
                noiseReductionType = 0;
                route = 2;
                mode = 0;
                break;
            case 8:
                noiseReductionType = 0;
                route = 3;
                mode = 0;
                break;
            default:
                noiseReductionType = 0;
                mode = 0;
                break;
        }

        if (mode != 0 && processingMode != mode) {
            processingMode = mode;
            changed = 1;
        }

        // A nonzero type replaces effectsProvider with a new one built at the current volume
        // scale. The new provider gets controllerListener, and the change forces a rebuild.
        if (noiseReductionType != 0) {
            EffectSettings effects = engineConfig.output;
            VolumeSettings volume = (effects == null ? EffectSettings.DEFAULT_INSTANCE : effects).volumeSettings;
            float scale = (volume == null ? VolumeSettings.DEFAULT_INSTANCE : volume).scale;

            effectsProvider = NoiseReductionFactory.create(context, audioEngine, noiseReductionType, scale);
            effectsProvider.register(controllerListener);
            changed = 1;
        }

        ServiceConfig state = this.audioState;
        EngineSettings stateSettings = state.callback;
        int currentRoute = ProtoEnums.routeForNumber((stateSettings == null ? EngineSettings.DEFAULT_INSTANCE : stateSettings).route);
        // audioState is rebuilt only if the route differs from the stored one or the mode or
        // provider changed. Otherwise the call leaves everything as it was.
        if (route != (currentRoute == 0 ? 1 : currentRoute) || changed != 0) {
            dvo stateBuilder = (dvo) state.E(5);
            stateBuilder.q(state);
            EngineSettings engineSettings = this.audioState.callback;
            if (engineSettings == null) {
                engineSettings = EngineSettings.DEFAULT_INSTANCE;
            }

            dvo engineSettingsBuilder = (dvo) engineSettings.E(5);
            engineSettingsBuilder.q(engineSettings);
            EffectSettings effects = engineConfig.output;
            if (effects == null) {
                effects = EffectSettings.DEFAULT_INSTANCE;
            }

            if (!engineSettingsBuilder.b.D()) {
                engineSettingsBuilder.n();
            }

            EngineSettings updatedEngine = (EngineSettings) engineSettingsBuilder.b;
            effects.getClass();
            updatedEngine.effects = effects;
            updatedEngine.bits |= 1;
            int currentMode = this.processingMode;
            if (!engineSettingsBuilder.b.D()) {
                engineSettingsBuilder.n();
            }

            updatedEngine = (EngineSettings) engineSettingsBuilder.b;
            // Mode and route are stored minus one. For example, feature ordinal 1 starting from
            // processingMode 3 stores mode 1, and ordinal 7 stores route 1.
            int modeNumber = currentMode - 1;
            if (currentMode == 0) {
                throw null;
            }

            updatedEngine.mode = modeNumber;
            updatedEngine.bits |= 4;
            NoiseReductionSettings equalizer = effectsProvider.getEqualizerSettings();
            if (!engineSettingsBuilder.b.D()) {
                engineSettingsBuilder.n();
            }

            updatedEngine = (EngineSettings) engineSettingsBuilder.b;
            equalizer.getClass();
            updatedEngine.equalizer = equalizer;
            updatedEngine.bits |= 2;
            if (!engineSettingsBuilder.b.D()) {
                engineSettingsBuilder.n();
            }

            updatedEngine = (EngineSettings) engineSettingsBuilder.b;
            route--;
            updatedEngine.route = route;
            updatedEngine.bits |= 16;
            if (!stateBuilder.b.D()) {
                stateBuilder.n();
            }

            ServiceConfig updatedState = (ServiceConfig) stateBuilder.b;
            EngineSettings builtEngine = (EngineSettings) engineSettingsBuilder.k();
            builtEngine.getClass();
            updatedState.callback = builtEngine;
            updatedState.serviceFlags |= 2;
            audioState = (ServiceConfig) stateBuilder.k();
            AudioEngine engine = this.audioEngine;
            // The engine restarts only if it is running. Otherwise the new audioState takes effect
            // at the next startEngine.
            if (engine.initialized) {
                engine.stop();
                handleStreamStatus(this.audioEngine.start(audioState));
            }

        }
    }

    @Override
    public final void setFeedbackListener(FeedbackListener listener) {
        feedbackListenerRef = new WeakReference<>(listener);
    }

    @Override
    public final void setStatusListener(AudioSessionListener listener) {
        statusListenerRef = new WeakReference<>(listener);
    }

    @Override
    public final void applyConfig(boolean suppressionEnabled, NoiseSuppressionSettings settings) {
        playbackController.applyConfig(suppressionEnabled, settings);
    }

    @Override
    public final void setAudioSourceType(OutputRoute route) {
        AudioRouteManager routeManager = audioManagerWrapper;
        OutputRoute targetRoute;
        if (!routeManager.isInCall()) {
            targetRoute = OutputRoute.DEFAULT_PHONE;
        } else if (routeManager.isBluetoothScoPreferred()) {
            targetRoute = OutputRoute.DEFAULT_PHONE;
        } else {
            targetRoute = route;
        }

        if (audioSource != targetRoute) {
            updateAudioSource(targetRoute);
            AudioEngine engine = audioEngine;
            if (engine.initialized) {
                engine.stop();
                handleStreamStatus(audioEngine.start(audioState));
            }

        }
    }

    @Override
    public final void setFeatureEnabled(boolean enabled) {
        RouteSettings currentConfig = this.engineConfig;
        dvo routeBuilder = (dvo) currentConfig.E(5);
        routeBuilder.q(currentConfig);
        EffectSettings effects = this.engineConfig.output;
        if (effects == null) {
            effects = EffectSettings.DEFAULT_INSTANCE;
        }

        dvo effectsBuilder = (dvo) effects.E(5);
        effectsBuilder.q(effects);
        if (!effectsBuilder.b.D()) {
            effectsBuilder.n();
        }

        EffectSettings updatedEffects = (EffectSettings) effectsBuilder.b;
        updatedEffects.bits |= 1;
        updatedEffects.enabled = enabled;
        if (!routeBuilder.b.D()) {
            routeBuilder.n();
        }

        RouteSettings updatedConfig = (RouteSettings) routeBuilder.b;
        EffectSettings builtEffects = (EffectSettings) effectsBuilder.k();
        builtEffects.getClass();
        updatedConfig.output = builtEffects;
        updatedConfig.routeFlags |= 1;
        RouteSettings newConfig = (RouteSettings) routeBuilder.k();
        this.engineConfig = newConfig;
        this.audioEngine.updateSettings(newConfig);
    }

    @Override
    public final void setStateWithReason(PlaybackMode mode, String reason) {
        RouteSettings currentConfig = this.engineConfig;
        dvo routeBuilder = (dvo) currentConfig.E(5);
        routeBuilder.q(currentConfig);
        dvo profileBuilder = NamedProfile.DEFAULT_INSTANCE.p();
        if (!profileBuilder.b.D()) {
            profileBuilder.n();
        }

        NamedProfile profile = (NamedProfile) profileBuilder.b;
        reason.getClass();
        profile.bits |= 1;
        profile.name = reason;
        if (!profileBuilder.b.D()) {
            profileBuilder.n();
        }

        profile = (NamedProfile) profileBuilder.b;
        profile.sampleRate = mode.number;
        profile.bits |= 8;
        NamedProfile builtProfile = (NamedProfile) profileBuilder.k();
        if (!routeBuilder.b.D()) {
            routeBuilder.n();
        }

        RouteSettings updatedConfig = (RouteSettings) routeBuilder.b;
        builtProfile.getClass();
        updatedConfig.profile = builtProfile;
        updatedConfig.routeFlags |= 2;
        RouteSettings newConfig = (RouteSettings) routeBuilder.k();
        this.engineConfig = newConfig;
        this.audioEngine.updateSettings(newConfig);
    }

    @Override
    public final void startEngine() {
        if (audioEngine.initialized) {
            return;
        }
        if (!audioManagerWrapper.hasBluetoothOutput()) {
            notifyListenerStopped();
            return;
        }

        engineLifecycle.start();
        // SCO routing is attempted only when Bluetooth outputs and SCO devices exist and SCO is
        // available off-call. Without those, the stream starts on the current routing.
        if (!audioManagerWrapper.getBluetoothOutputDevices().isEmpty()) {
            AudioRouteManager routeManager = audioManagerWrapper;
            if (!routeManager.getBluetoothScoDevices().isEmpty()
                    && routeManager.audioManager.isBluetoothScoAvailableOffCall()) {
                // Above SDK 30 the first SCO communication device is requested. If there is none,
                // or the request is refused, stopEngine runs and the stream is not started.
                if (Build.VERSION.SDK_INT > 30) {
                    routeManager = audioManagerWrapper;
                    List<AudioDeviceInfo> devices = routeManager.audioManager.getAvailableCommunicationDevices();
                    boolean requested = false;
                    if (!devices.isEmpty()) {
                        // Only the first Bluetooth SCO device (type 7) is requested.
                        AudioDeviceInfo scoDevice = null;
                        Iterator<AudioDeviceInfo> iterator = devices.iterator();
                        while (iterator.hasNext()) {
                            AudioDeviceInfo device = iterator.next();
                            if (device.getType() == 7) {
                                scoDevice = device;
                                break;
                            }
                        }

                        requested = scoDevice != null && routeManager.audioManager.setCommunicationDevice(scoDevice);
                    }

                    if (!requested) {
                        LogUtils.logError(TAG, "Failed to request communication, audio engine stop.");
                        this.stopEngine();
                        return;
                    }

                    int logLevel = LogUtils.DEFAULT_LEVEL;
                } else if (!audioManagerWrapper.isBluetoothScoOn()) {
                    int logLevel = LogUtils.DEFAULT_LEVEL;
                    routeManager = audioManagerWrapper;
                    routeManager.audioManager.startBluetoothSco();
                    routeManager.audioManager.setBluetoothScoOn(true);
                    if (scoReceiver == null) {
                        scoReceiver = new BluetoothScoReceiver(audioManagerWrapper, statusListenerRef, this);
                    }

                    ReceiverRegistrar.register(
                            context, scoReceiver, new IntentFilter("android.media.ACTION_SCO_AUDIO_STATE_UPDATED")
                    );
                    return;
                }

                // The volume receiver is registered only once; stopEngine unregisters it and sets
                // it back to null so a later start registers it again.
                if (volumeReceiver == null) {
                    volumeReceiver = new VolumeChangeReceiver(audioManagerWrapper);
                    ReceiverRegistrar.register(
                            context, volumeReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION")
                    );
                }
            }
        }

        // Device ids are resolved and the suppressor config from engineConfig.output is applied
        // before start, so the engine starts with current settings.
        updateAudioSource(audioSource);
        NoiseSuppressor controller = this.playbackController;
        EffectSettings effects = engineConfig.output;
        boolean suppressionEnabled = (effects == null ? EffectSettings.DEFAULT_INSTANCE : effects).suppressionEnabled;
        EffectSettings currentEffects = engineConfig.output;
        NoiseSuppressionSettings settings = (currentEffects == null ? EffectSettings.DEFAULT_INSTANCE : currentEffects).suppressorSettings;
        controller.applyConfig(suppressionEnabled, settings == null ? NoiseSuppressionSettings.DEFAULT_INSTANCE : settings);
        handleStreamStatus(this.audioEngine.start(this.audioState));
    }

    @Override
    public final void stopEngine() {
        EngineLifecycle lifecycle = this.engineLifecycle;
        if (!lifecycle.stopped) {
            lifecycle.shutdown();
        }
        if (Build.VERSION.SDK_INT > 30) {
            AudioRouteManager routeManager = audioManagerWrapper;
            if (routeManager.audioManager.getCommunicationDevice() != null
                    && routeManager.audioManager.getCommunicationDevice().getType() == 7) {
                routeManager.audioManager.clearCommunicationDevice();
            }
        } else if (audioManagerWrapper.isBluetoothScoOn()) {
            audioManagerWrapper.stopBluetoothSco();
        }

        // Resets the profile to DEFAULT_STOP with an empty name and pushes it to the engine before
        // the engine stops. The SCO receiver stays registered here; unregisterScoReceiver removes
        // it.
        setStateWithReason(PlaybackMode.DEFAULT_STOP, "");
        audioEngine.stop();
        if (volumeReceiver != null) {
            context.unregisterReceiver(volumeReceiver);
            volumeReceiver = null;
        }

    }

    @Override
    public final void clearSecondaryListener() {
        secondaryListenerRef = new WeakReference<>(null);
    }

    public final void unregisterScoReceiver() {
        // Must follow a registration made in startEngine's older-SDK SCO path.
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        context.unregisterReceiver(scoReceiver);
    }

    @Override
    public final NoiseReductionController getEffectsProvider() {
        return effectsProvider;
    }
}
