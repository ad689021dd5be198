/*
 * Drives a native audio amplification engine from two message snapshots: processorState, handed to
 * AudioEngine.start, and settings, handed to AudioEngine.reconfigure. Every change to either runs
 * the a(5, null), p, b and k() sequence and replaces the field with the result. The constructor
 * seeds both snapshots, wires listeners into the config provider, engine and PlayerStateHolder,
 * and creates the focus controller. start() then requests focus and a communication device,
 * refreshes device ids via updateAudioSource, starts the engine with one retry and reports the
 * status. Route and debug changes restart a running engine so it reads the new processorState, and
 * stop() gives back what start() took.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.accessibility.soundamplifier.audio.nativeaudio.AudioEngine;
import com.google.android.accessibility.soundamplifier.audio.wrapper.AudioDeviceInfoWrapper;
import com.google.android.accessibility.soundamplifier.ui.dialog.FailedMicRequestDialogActivity;

import java.util.Objects;
import java.util.stream.Collectors;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class AmplifierController implements PlayerController, AudioFocusCallback, FocusResumeCallback {

    private static final String TAG = "brp";
    /**
     * Public because ProcessorStateListener reconfigures it directly; its started flag decides
     * whether start() is skipped and whether route or debug changes restart it.
     */
    public final AudioEngine audioEngine;
    private final Context context;

    /**
     * Always built by the constructor, whose null check follows an explicit null assignment;
     * start() requests focus through it, stop() abandons focus unless resumeOnFocusGain is set,
     * and release() resets it.
     */
    private AudioFocusController audioStream;
    /**
     * Not final: sendDebugCommand swaps in a new provider from EngineProcessors.create, and later
     * getGainSettings, getDeviceSettings and getAnalyzer calls see that replacement.
     */
    private PlayerViewHost configProvider;
    /**
     * AudioEngine.callbackRef holds this only through a WeakReference, so this field is what keeps
     * the engine's callback reachable for the controller's lifetime.
     */
    private final Callback2 engineListener = new Callback2(this);
    /**
     * Registered on the first config provider and again on each provider created by
     * sendDebugCommand.
     */
    private final Callback2 processorListener = new Callback2(this);
    private final AudioRouteManager deviceRouter;
    private final PlayerStateHolder audioEffects;
    /**
     * Cast to EngineWrapper in getVisualizationData and release, so the builder must supply that
     * type or those calls throw ClassCastException.
     */
    private final VolumeListener engineHandle;
    /**
     * Starts at 2. sendDebugCommand sets 3 or 2 and stores the value minus one in
     * ProcessorSettings.processingMode, e.g. 3 is stored as 2.
     */
    private int processingMode = 2;
    /**
     * Last route passed to updateAudioSource; setMicrophoneType compares against it so an
     * unchanged route neither rebuilds processorState nor restarts the engine. It is stored even
     * when updateAudioSource finds no wired input.
     */
    private AudioRoute audioSource = AudioRoute.DEFAULT_PHONE;
    /**
     * Snapshot given to AudioEngine.start: engineSettings carries device ids and flags,
     * processorSettings carries a copy of settings.config plus device settings and modes, and
     * statePath names the state file.
     */
    ProtoSettings processorState;
    /**
     * Snapshot given to AudioEngine.reconfigure: config holds enabled, dynamicsProcessing,
     * audiogram and gain settings, and audioSample holds the playback request. processorState's
     * copy of config is refreshed by the constructor, updateAudioSource and sendDebugCommand, so a
     * reconfigure alone doesn't change it.
     */
    public ProtoEngineConfig settings;
    /**
     * Non-null exactly while registered: start() registers it at most once, and stop() unregisters
     * it and clears the field so a later start can register again.
     */
    VolumeChangeReceiver volumeReceiver;
    /**
     * Listeners are held weakly, so callers must keep their own strong reference; every use checks
     * get() for null and skips the call once the listener is collected.
     */
    public WeakReference uiListener = new WeakReference<>(null);
    private WeakReference feedbackListener = new WeakReference<>(null);
    private WeakReference nestedListener = new WeakReference<>(null);

    /**
     * Seeds processorState, stores the builder's collaborators and wires callbacks, then builds
     * settings.config and copies it into processorState; that copy has to come after settings is
     * built or processorState would carry the default config. Route device ids stay unset until
     * start() calls updateAudioSource.
     */
    public AmplifierController(NoiseReducerBuilder builder) {
        eva profileBuilder = ProtoSettings.DEFAULT_INSTANCE.n();
        eva engineBuilder = ProtoSettings2.DEFAULT_INSTANCE.n();
        if (!engineBuilder.b.F()) {
            engineBuilder.n();
        }
        ProtoSettings2 engineSettings = (ProtoSettings2) engineBuilder.b;

        engineSettings.bitField |= 16;
        engineSettings.verbose = true;
        String deviceType = Build.FINGERPRINT;
        // False for Robolectric builds and for Google devices whose name contains a listed model.
        boolean isKnown = true;

        if ("robolectric".equals(deviceType)) {
            isKnown = false;
        } else {
            String manufacturer = Build.MANUFACTURER;
            if (!manufacturer.equals("Google")) {
                isKnown = true;
            } else {
                String deviceModel = Build.DEVICE;
                for (String model : DeviceModels.MODELS) {
                    if (deviceModel.contains(model)) {
                        isKnown = false;
                        break;
                    }
                }
            }
        }
        if (!engineBuilder.b.F()) {
            engineBuilder.n();
        }
        ProtoSettings2 engineConfig = (ProtoSettings2) engineBuilder.b;
        // Each engine field has its own presence bit in bitField: 8 for active here, 16 for
        // verbose above, and updateAudioSource later adds 1, 2 and 4.
        engineConfig.bitField |= 8;
        engineConfig.active = isKnown;

        if (!profileBuilder.b.F()) {
            profileBuilder.n();
        }
        ProtoSettings audioProfile = (ProtoSettings) profileBuilder.b;
        ProtoSettings2 finalEngine = (ProtoSettings2) engineBuilder.k();
        finalEngine.getClass();
        // The built engine settings go into the profile under bit 1; the processor settings follow
        // under bit 2.
        audioProfile.engineSettings = finalEngine;
        audioProfile.bitField |= 1;
        evf processorDefaults = ProcessorSettings.DEFAULT_INSTANCE;
        eva processorBuilder = processorDefaults.n();
        if (!processorBuilder.b.F()) {
            processorBuilder.n();
        }
        ProcessorSettings processorMode1 = (ProcessorSettings) processorBuilder.b;
        // Initial processor settings: processingMode 2 under bit 4 and mode 1 under bit 16.
        processorMode1.processingMode = 2;
        processorMode1.bitField |= 4;
        if (!processorMode1.F()) {
            processorBuilder.n();
        }
        processorMode1 = (ProcessorSettings) processorBuilder.b;
        processorMode1.mode = 1;
        processorMode1.bitField |= 16;
        if (!profileBuilder.b.F()) {
            profileBuilder.n();
        }
        audioProfile = (ProtoSettings) profileBuilder.b;
        ProcessorSettings finalProcessor = (ProcessorSettings) processorBuilder.k();
        finalProcessor.getClass();
        audioProfile.processorSettings = finalProcessor;
        audioProfile.bitField |= 2;
        this.processorState = (ProtoSettings) profileBuilder.k();
        this.settings = ProtoEngineConfig.DEFAULT_INSTANCE;
        this.audioEngine = builder.audioEngine;
        this.deviceRouter = builder.audioHolder;
        this.context = builder.context;
        this.audioEffects = builder.processor;
        this.configProvider = builder.engine;
        this.engineHandle = builder.callback;
        this.audioStream = null;
        this.configProvider.addCallback(this.processorListener);
        this.audioEngine.callbackRef = new WeakReference<>(this.engineListener);
        // Attaches a ProcessorStateListener, which writes audiogram and dynamicsProcessing changes
        // from the holder into settings.config and reconfigures the engine.
        this.audioEffects.attach(new ProcessorStateListener(new Callback2(this, null)), true);
        // Asks the platform, through an AudioManager parameter string, to turn noise suppression
        // off.
        this.deviceRouter.audioManager.setParameters("noise_suppression=off;");
        // If isBluetoothScoOn reports an SCO link, it is stopped and SCO routing turned off before
        // any engine start.
        if (this.deviceRouter.isBluetoothScoOn()) {
            this.deviceRouter.audioManager.stopBluetoothSco();
            this.deviceRouter.audioManager.setBluetoothScoOn(false);
        }
        // audioStream was set to null just above, so this always creates the focus controller,
        // with this instance as both focus and resume callback.
        if (this.audioStream == null) {
            AudioFocusConfig builderr = new AudioFocusConfig(null);
            builderr.focusCallback = this;
            builderr.routeManager = this.deviceRouter;
            builderr.resumeCallback = this;
            this.audioStream = new AudioFocusController(builderr);
        }

        // Builds settings.config from the current config, or ProcessorConfig.DEFAULT_INSTANCE when
        // unset: the default audiogram from PlayerStateHolder under bit 8, enabled = true under
        // bit 1, and the provider's gain settings under bit 16.
        evf engineSource = this.settings;
        eva engineCopy = (eva) engineSource.a(5, null);
        engineCopy.p(engineSource);
        evf configSource = this.settings.config;
        evf configDefault = ProcessorConfig.DEFAULT_INSTANCE;
        if (configSource != null) {
            configDefault = configSource;
        }
        eva configBuilder = (eva) configDefault.a(5, null);
        configBuilder.p(configDefault);
        Audiogram audiogram = PlayerStateHolder.createDefaultState();
        if (!configBuilder.b.F()) {
            configBuilder.n();
        }
        ProcessorConfig processorConfig = (ProcessorConfig) configBuilder.b;

        // getClass() here and at the later checks throws NullPointerException on a null value
        // before that field is written.
        audiogram.getClass();
        processorConfig.audiogram = audiogram;
        processorConfig.bitField |= 8;
        if (!processorConfig.F()) {
            configBuilder.n();
        }

        processorConfig = (ProcessorConfig) configBuilder.b;
        processorConfig.bitField |= 1;
        processorConfig.enabled = true;
        GainSettings gainSettings = this.configProvider.getGainSettings();
        if (!configBuilder.b.F()) {
            configBuilder.n();
        }

        processorConfig = (ProcessorConfig) configBuilder.b;

        gainSettings.getClass();
        processorConfig.gainSettings = gainSettings;
        processorConfig.bitField |= 16;
        if (!engineCopy.b.F()) {
            engineCopy.n();
        }

        ProtoEngineConfig engineCfg = (ProtoEngineConfig) engineCopy.b;

        ProcessorConfig builtConfig = (ProcessorConfig) configBuilder.k();
        builtConfig.getClass();
        engineCfg.config = builtConfig;
        engineCfg.bitField |= 1;
        this.settings = (ProtoEngineConfig) engineCopy.k();
        // Copies the freshly built settings.config and the provider's device settings into
        // processorState.processorSettings under bits 1 and 2.
        evf processorSource = this.processorState;
        eva processorBuilderTemp1 = (eva) processorSource.a(5, null);
        processorBuilderTemp1.p(processorSource);
        ProcessorSettings currentProcessor = this.processorState.processorSettings;
        evf processDefault2 = processorDefaults;
        if (currentProcessor != null) {
            processDefault2 = currentProcessor;
        }
        eva processorBuilderTemp2 = (eva) processDefault2.a(5, null);
        processorBuilderTemp2.p(processDefault2);
        ProcessorConfig finalConfigDefault = this.settings.config;

        if (finalConfigDefault == null) {
            finalConfigDefault = ProcessorConfig.DEFAULT_INSTANCE;
        }

        if (!processorBuilderTemp2.b.F()) {
            processorBuilderTemp2.n();
        }

        ProcessorSettings innerProcessor = (ProcessorSettings) processorBuilderTemp2.b;
        finalConfigDefault.getClass();
        innerProcessor.config = finalConfigDefault;
        innerProcessor.bitField |= 1;
        DeviceSettings deviceSettings = this.configProvider.getDeviceSettings();
        if (!processorBuilderTemp2.b.F()) {
            processorBuilderTemp2.n();
        }
        innerProcessor = (ProcessorSettings) processorBuilderTemp2.b;

        deviceSettings.getClass();
        innerProcessor.deviceSettings = deviceSettings;
        innerProcessor.bitField |= 2;
        if (!processorBuilderTemp1.b.F()) {
            processorBuilderTemp1.n();
        }
        ProtoSettings outerProfile = (ProtoSettings) processorBuilderTemp1.b;
        ProcessorSettings finalSettings = (ProcessorSettings) processorBuilderTemp2.k();
        finalSettings.getClass();
        outerProfile.processorSettings = finalSettings;
        outerProfile.bitField |= 2;
        this.processorState = (ProtoSettings) processorBuilderTemp1.k();

        // Creates an empty audio_processor_state file in the app's private "audio" directory if
        // it's missing, and records its absolute path as statePath under bit 4.
        try {
            ContextWrapper wrapper = new ContextWrapper(this.context);
            File audioRecordingDir = wrapper.getDir("audio", 0);
            File file = new File(audioRecordingDir, "audio_processor_state");
            if (!file.exists()) {
                file.createNewFile();
            }
            evf snapshot = this.processorState;
            eva snapBuilder = (eva) snapshot.a(5, null);
            snapBuilder.p(snapshot);
            String path = file.getAbsolutePath();
            if (!snapBuilder.b.F()) {
                snapBuilder.n();
            }
            ProtoSettings finalSnapshot = (ProtoSettings) snapBuilder.b;
            path.getClass();
            finalSnapshot.bitField |= 4;
            finalSnapshot.statePath = path;
            this.processorState = (ProtoSettings) snapBuilder.k();
        } catch (IOException e) {
            DebugLog.info(TAG, "Ignoring failure to setup file, " + e.toString());
        }

    }

    /**
     * Starts the engine with processorState and returns its status, 0 meaning success. A nonzero
     * first result is logged, the engine is stopped, and after a 200 ms pause a second start is
     * made whose result is returned unchecked, e.g. 1 then 0 returns 0, while 1 then 2 returns 2.
     */
    private final int startEngine() {
        AudioEngine engine = this.audioEngine;
        int result = engine.start(this.processorState);

        if (result != 0) {
            DebugLog.warn(TAG, StringUtil.format(result, "audioEngine.start() failed with result: ", ". Retrying after 200 ms..."));
            engine.stop();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                DebugLog.info(TAG, "Interrupted during retry sleep");
                Thread.currentThread().interrupt();
            }
            return this.audioEngine.start(this.processorState);
        }

        return result;
    }

    /**
     * Maps a start status to UI effects: 0 does nothing, 1 reports stopped and opens
     * FailedMicRequestDialogActivity, 2 and 3 only report stopped, and any other value throws
     * IllegalArgumentException out of start, setMicrophoneType or sendDebugCommand.
     */
    private final void handleStreamStatus(int status) {
        switch (status) {
            case 0: return;
            case 1:
                notifyUiChanged();
                Context context = this.context;
                Intent intent = new Intent(context, FailedMicRequestDialogActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because the controller's context need not be an
                // activity; the other flags keep the dialog out of history and recents and bring
                // an existing instance forward.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
                break;
            case 2: case 3:
                notifyUiChanged();
                break;
            default:
                throw new IllegalArgumentException("Get invalid StreamStatus when AAudio stream status changed.");
        }
    }

    /**
     * Reports the player as stopped to the UI listener if it's still reachable; start failures,
     * stream-status handling and onPause all go through here.
     */
    private final void notifyUiChanged() {
        PlayerListener ui = (PlayerListener) this.uiListener.get();
        if (ui != null) {
            ui.onStopped();
        }
    }

    /**
     * Records route, then resolves device ids for it and writes them into
     * processorState.engineSettings: count is the id picked for the route or -1, limit is the
     * first wired input's id, and enabled is whether that input has type 7. The UI hears of the
     * route and audioSource changes even when no wired input exists, in which case processorState
     * is left as it was.
     */
    private final void updateAudioSource(AudioRoute route) {
        PlayerListener ui = (PlayerListener) this.uiListener.get();

        if (ui != null) {
            ui.onAudioRouteChanged(route);
        }

        this.audioSource = route;
        AudioDeviceInfoWrapper firstDevice = this.deviceRouter.getFirstWiredInput();
        int deviceId = -1;

        if (firstDevice == null) {
            DebugLog.warn(TAG, "updateAudioSource failed to find wired device");
            return;
        }
        AudioFeature feature = AudioFeature.USE_FREQUENCY_DOMAIN_DPE;
        // Ordinal 0 takes the first device from getDevices(1) with type 15; ordinal 1 takes the
        // wired output whose address and type both match the first wired input; any other ordinal,
        // or no match, leaves deviceId at -1.
        switch (route.ordinal()) {
            case 0: {
                List outputs = this.deviceRouter.getDevices(1);
                // On that one model the list is copied before sorting with DEVICE_COMPARATOR, so
                // the search order changes while the list returned by getDevices is not sorted in
                // place.
                if (Objects.equals(Build.MODEL, "Pixel 5")) {
                    outputs = (List) outputs.stream().collect(Collectors.toList());
                    Collections.sort(outputs, AudioRouteManager.DEVICE_COMPARATOR);
                }
                Iterator iterator = outputs.iterator();

                AudioDeviceInfoWrapper direction = null;
                while (true) {
                    if (iterator.hasNext()) {
                        AudioDeviceInfoWrapper microphone = (AudioDeviceInfoWrapper) iterator.next();
                        if (microphone.getType() != 15) continue;
                        direction = microphone;
                        break;
                    } else {
                        break;
                    }
                }
                AudioDeviceInfoWrapper wiredInfo = direction;

                if (wiredInfo != null) deviceId = wiredInfo.getId();
                break;
            }
            case 1: {
                List outputs = this.deviceRouter.getWiredOutputs();
                int size = outputs.size();

                for (int index = 0; index < size; index++) {
                    AudioDeviceInfoWrapper output = (AudioDeviceInfoWrapper) outputs.get(index);
                    if (output.getAddress().equals(firstDevice.getAddress()) && output.getType() == firstDevice.getType()) {
                        deviceId = output.getId();
                        break;
                    }
                }
                break;
            }
        }

        // Refreshes processorSettings.config from the current settings.config so a restart picks
        // up changes made through reconfigure, then writes the engine fields under bits 1, 2 and
        // 4.
        evf snapshot = this.processorState;
        eva snapBuilder = (eva) snapshot.a(5, null);
        snapBuilder.p(snapshot);
        evf processorValue = this.processorState.processorSettings;

        if (processorValue == null) {
            processorValue = ProcessorSettings.DEFAULT_INSTANCE;
        }

        eva processorBuilder = (eva) processorValue.a(5, null);
        processorBuilder.p(processorValue);
        ProcessorConfig configValue = this.settings.config;

        if (configValue == null) {
            configValue = ProcessorConfig.DEFAULT_INSTANCE;
        }

        if (!processorBuilder.b.F()) {
            processorBuilder.n();
        }

        ProcessorSettings options = (ProcessorSettings) processorBuilder.b;

        configValue.getClass();
        options.config = configValue;
        options.bitField |= 1;
        if (!snapBuilder.b.F()) {
            snapBuilder.n();
        }
        ProtoSettings profile = (ProtoSettings) snapBuilder.b;
        ProcessorSettings config = (ProcessorSettings) processorBuilder.k();
        config.getClass();
        profile.processorSettings = config;
        profile.bitField |= 2;
        evf engineValue = this.processorState.engineSettings;

        if (engineValue == null) {
            engineValue = ProtoSettings2.DEFAULT_INSTANCE;
        }

        eva engineBuilder = (eva) engineValue.a(5, null);
        engineBuilder.p(engineValue);

        if (!engineBuilder.b.F()) {
            engineBuilder.n();
        }
        ProtoSettings2 engineSettings = (ProtoSettings2) engineBuilder.b;
        // Example: ordinal 1 with no matching output and a first wired input of id 12 and type 7
        // gives count -1, limit 12 and enabled true.
        engineSettings.bitField |= 1;
        engineSettings.count = deviceId;
        int outputId = firstDevice.getId();

        if (!engineBuilder.b.F()) {
            engineBuilder.n();
        }
        engineSettings = (ProtoSettings2) engineBuilder.b;
        engineSettings.bitField |= 2;
        engineSettings.limit = outputId;
        boolean isBluetooth = firstDevice.getType() == 7;
        if (!engineBuilder.b.F()) {
            engineBuilder.n();
        }
        engineSettings = (ProtoSettings2) engineBuilder.b;
        engineSettings.bitField |= 4;
        engineSettings.enabled = isBluetooth;
        if (!snapBuilder.b.F()) {
            snapBuilder.n();
        }

        ProtoSettings audioRoute = (ProtoSettings) snapBuilder.b;
        ProtoSettings2 output = (ProtoSettings2) engineBuilder.k();
        output.getClass();
        audioRoute.engineSettings = output;
        audioRoute.bitField |= 1;
        this.processorState = (ProtoSettings) snapBuilder.k();
    }

    /**
     * Focus ducking mutes the player-state holder rather than stopping the engine; onUnduck
     * reverses it.
     */
    @Override
    public final void onDuck() {
        this.audioEffects.setMuted(true);
    }

    /**
     * Only reports availability: when wired inputs exist, the focus listener gets onInputAvailable
     * and the UI gets onStarted; the engine itself is not restarted here.
     */
    @Override
    public final void onResume() {
        AudioRouteManager deviceRouter = this.deviceRouter;
        boolean hasOutputs = deviceRouter != null && deviceRouter.hasWiredInputs();
        if (hasOutputs) {
            PlayerCallback feedback = (PlayerCallback) this.feedbackListener.get();
            if (feedback != null) {
                feedback.onInputAvailable();
            }
            PlayerListener ui = (PlayerListener) this.uiListener.get();
            if (ui != null) {
                ui.onStarted();
            }
        }
    }

    @Override
    public final void onUnduck() {
        this.audioEffects.setMuted(false);
    }

    /**
     * Tells the focus listener, then the UI, that playback stopped; the engine and audio focus are
     * left as they are.
     */
    @Override
    public final void onPause() {
        PlayerCallback feedback = (PlayerCallback) this.feedbackListener.get();
        if (feedback != null) {
            feedback.onStopped();
        }

        this.notifyUiChanged();
    }

    @Override
    public final void onFocusChanged() {
        // Forwards only while nestedListener still holds a callback. After refreshPhoneCallState the
        // call is dropped.
        if (this.nestedListener.get() != null) {
            ((FocusResumeCallback) this.nestedListener.get()).onFocusChanged();
        }
    }

    /**
     * Reads bytes through the engine's native handle and parses them as a SoundProfile through
     * evf.r over the whole array. Before the engine has started it returns
     * SoundProfile.DEFAULT_INSTANCE with a warning instead of calling native code; a parse
     * failure, thrown as evt, becomes an unchecked IllegalStateException.
     */
    @Override
    public final SoundProfile getFeedbackLog() {
        AudioEngine engine = this.audioEngine;
        if (!engine.started) {
            Log.w("AudioEngine", "GetAndResetFeedbackLog called prior to engine initialization!");
            return SoundProfile.DEFAULT_INSTANCE;
        }

        try {
            long handle = engine.nativeHandle;
            byte[] data = engine.nativeGetAndResetFeedbackLog(handle);
            euu emptyRegistry = euu.a();
            evf parsedData = evf.r(SoundProfile.DEFAULT_INSTANCE, data, 0, data.length, emptyRegistry);
            evf.G(parsedData);
            return (SoundProfile) parsedData;
        } catch (evt e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Same read-and-parse path as getFeedbackLog, but into ProtoStreamConfig and with an extra
     * gate: once release() has cleared the wrapper's active flag, it returns the default instance
     * without checking the engine.
     */
    @Override
    public final ProtoStreamConfig getVisualizationData() {
        EngineWrapper audioAdapter = (EngineWrapper) this.engineHandle;
        if (!audioAdapter.active) {
            return ProtoStreamConfig.DEFAULT_INSTANCE;
        }
        AudioEngine engine = audioAdapter.engine;
        if (!engine.started) {
            Log.e("AudioEngine", "GetVisualizationData called prior to engine initialization!");
            return ProtoStreamConfig.DEFAULT_INSTANCE;
        }

        try {
            long handle = engine.nativeHandle;
            byte[] data = engine.nativeGetVisualizationData(handle);

            euu emptyRegistry = euu.a();
            evf parsedData = evf.r(ProtoStreamConfig.DEFAULT_INSTANCE, data, 0, data.length, emptyRegistry);
            evf.G(parsedData);
            return (ProtoStreamConfig) parsedData;
        } catch (evt e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the current provider, which sendDebugCommand may have replaced since construction.
     */
    @Override
    public final PlayerViewHost getAnalyzer() {
        return this.configProvider;
    }

    /**
     * Resets focus, marks the wrapper inactive so visualization reads return defaults, detaches
     * the player-state listener and destroys the native engine. The communication device and
     * volume receiver are left to stop().
     */
    @Override
    public final void release() {
        this.audioStream.reset();
        EngineWrapper audioAdapter = (EngineWrapper) this.engineHandle;
        audioAdapter.active = false;
        this.audioEffects.detach();
        AudioEngine engine = this.audioEngine;
        engine.nativeDestroy(engine.nativeHandle);
    }

    /**
     * Applies a debug feature and, only when something changed, rebuilds
     * processorState.processorSettings and restarts a running engine. Ordinals 0 and 1 pick
     * processingMode 3 or 2; ordinals 2 to 6 pick provider configuration 2, 4, 3, 5 or 6; ordinals
     * 7 and 8 pick mode 2 or 3; other ordinals change nothing. For example, ordinal 3 builds a new
     * provider with configuration 4 and the current gain.
     */
    @Override
    public final void sendDebugCommand(AudioFeature feature) {
        ProcessorSettings processor = this.processorState.processorSettings;
        // mode starts equal to the stored value run through StringUtil.numberOf, with 0 read as 1,
        // so it differs from oldMode below only when ordinal 7 or 8 changes it.
        int mode = StringUtil.numberOf((processor == null ? ProcessorSettings.DEFAULT_INSTANCE : processor).mode);
        if (mode == 0) {
            mode = 1;
        }

        AudioFeature defaultFeature = AudioFeature.USE_FREQUENCY_DOMAIN_DPE;
        int newProcessingMode = 0;
        int configuration = 0;
        boolean isProcessorChanged = false;
        switch (feature.ordinal()) {
            case 0:
                newProcessingMode = 3;
                break;
            case 1:
                newProcessingMode = 2;
                break;
            case 2:
                configuration = 2;
                break;
            case 3:
                configuration = 4;
                break;
            case 4:
                configuration = 3;
                break;
            case 5:
                configuration = 5;
                break;
            case 6:
                configuration = 6;
                break;
            case 7:
                mode = 2;
                break;
            case 8:
                mode = 3;
                break;
            default:
                break;
        }

        // A processing mode counts as a change only if it differs from the current field; a
        // configuration always counts, even when it equals the previous one.
        if (newProcessingMode != 0 && this.processingMode != newProcessingMode) {
            this.processingMode = newProcessingMode;
            isProcessorChanged = true;
        }

        if (configuration != 0) {
            ProcessorConfig processorConfig = this.settings.config;
            GainSettings gains = (processorConfig == null ? ProcessorConfig.DEFAULT_INSTANCE : processorConfig).gainSettings;
            if (gains == null) {
                gains = GainSettings.DEFAULT_INSTANCE;
            }
            // The new provider gets the gain from settings.config, falling back to defaults when
            // config or gainSettings is unset, and is wired to processorListener like the first
            // one.
            this.configProvider = EngineProcessors.create(this.context, this.audioEngine, configuration, gains.gain);
            this.configProvider.addCallback(this.processorListener);
            isProcessorChanged = true;
        }

        ProtoSettings currentState = this.processorState;
        processor = currentState.processorSettings;
        int oldMode = StringUtil.numberOf((processor == null ? ProcessorSettings.DEFAULT_INSTANCE : processor).mode);
        if (oldMode == 0) {
            oldMode = 1;
        }

        // Rebuilds processorSettings with the current settings.config, processingMode minus one,
        // device settings from the possibly new provider, and mode minus one, under bits 1, 4, 2
        // and 16.
        if (mode != oldMode || isProcessorChanged) {
            eva snapBuilder = (eva) currentState.a(5, null);
            snapBuilder.p(currentState);
            evf processorDefault = this.processorState.processorSettings;
            if (processorDefault == null) {
                processorDefault = ProcessorSettings.DEFAULT_INSTANCE;
            }
            eva processorBuilderTemp = (eva) processorDefault.a(5, null);
            processorBuilderTemp.p(processorDefault);
            ProcessorConfig config = this.settings.config;

            if (config == null) {
                config = ProcessorConfig.DEFAULT_INSTANCE;
            }

            if (!processorBuilderTemp.b.F()) {
                processorBuilderTemp.n();
            }

            evf configInstance = processorBuilderTemp.b;

            ProcessorSettings defaultSettings = (ProcessorSettings) configInstance;
            config.getClass();
            defaultSettings.config = config;
            defaultSettings.bitField |= 1;
            int currentProcessingMode = this.processingMode;

            if (!configInstance.F()) {
                processorBuilderTemp.n();
            }

            defaultSettings = (ProcessorSettings) processorBuilderTemp.b;
            defaultSettings.processingMode = currentProcessingMode - 1;
            defaultSettings.bitField |= 4;
            DeviceSettings device = this.configProvider.getDeviceSettings();

            if (!processorBuilderTemp.b.F()) {
                processorBuilderTemp.n();
            }

            evf deviceInstance = processorBuilderTemp.b;
            defaultSettings = (ProcessorSettings) deviceInstance;
            device.getClass();
            defaultSettings.deviceSettings = device;
            defaultSettings.bitField |= 2;

            if (!deviceInstance.F()) {
                processorBuilderTemp.n();
            }

            defaultSettings = (ProcessorSettings) processorBuilderTemp.b;
            // mode is stored one lower than it is held here, e.g. ordinal 8 sets mode 3, which is
            // written as 2.
            mode--;
            defaultSettings.mode = mode;
            defaultSettings.bitField |= 16;

            if (!snapBuilder.b.F()) {
                snapBuilder.n();
            }

            ProtoSettings audioState = (ProtoSettings) snapBuilder.b;
            ProcessorSettings result = (ProcessorSettings) processorBuilderTemp.k();
            result.getClass();
            audioState.processorSettings = result;
            audioState.bitField |= 2;
            this.processorState = (ProtoSettings) snapBuilder.k();
            AudioEngine engine = this.audioEngine;
            // Only a running engine is restarted; a stopped one reads the new processorState on
            // its next start(). The restart status goes through handleStreamStatus.
            if (engine.started) {
                engine.stop();
                this.handleStreamStatus(this.startEngine());
            }
        }

    }

    /**
     * Replaces the previous focus listener; only a weak reference is kept.
     */
    @Override
    public final void setAudioFocusChangedCallback(PlayerCallback listener) {
        this.feedbackListener = new WeakReference<>(listener);
    }

    @Override
    public final void setListener(PlayerListener listener) {
        this.uiListener = new WeakReference<>(listener);
    }

    /**
     * Forwards to the PlayerStateHolder; any settings change arrives through the
     * ProcessorStateListener attached in the constructor.
     */
    @Override
    public final void setDynamicsProcessing(boolean muted, Audiogram audiogram) {
        this.audioEffects.updateState(muted, audiogram);
    }

    /**
     * Falls back to DEFAULT_PHONE unless isWiredOrUsbOutput is true, isFirstDeviceBluetooth is
     * false and the first wired input isn't type 26; for example, a first wired input of type 26
     * turns any requested route into DEFAULT_PHONE. Only a route different from audioSource
     * triggers an update and, if the engine is running, a restart.
     */
    @Override
    public final void setMicrophoneType(AudioRoute route) {
        if (!this.deviceRouter.isWiredOrUsbOutput()) {
            route = AudioRoute.DEFAULT_PHONE;
        } else if (!this.deviceRouter.isFirstDeviceBluetooth()) {
            AudioDeviceInfoWrapper wiredInfo = this.deviceRouter.getFirstWiredInput();
            if (wiredInfo != null && wiredInfo.getType() == 26) {
                route = AudioRoute.DEFAULT_PHONE;
            }
        } else {
            route = AudioRoute.DEFAULT_PHONE;
        }
        if (this.audioSource != route) {
            this.updateAudioSource(route);
            AudioEngine audioEngine = this.audioEngine;
            if (audioEngine.started) {
                audioEngine.stop();
                // startEngine retries once; its status then drives handleStreamStatus, after the
                // state push on success.
                int startResult = this.startEngine();
                // The boost flag and audiogram from settings.config are pushed again only after a
                // successful restart.
                if (startResult == 0) {
                    PlayerStateHolder engine = this.audioEffects;
                    ProcessorConfig processConfig = this.settings.config;
                    boolean isMuted = (processConfig == null ? ProcessorConfig.DEFAULT_INSTANCE : processConfig).dynamicsProcessing;
                    ProcessorConfig processorConfig = this.settings.config;
                    Audiogram parameters = (processorConfig == null ? ProcessorConfig.DEFAULT_INSTANCE : processorConfig).audiogram;
                    engine.updateState(isMuted, parameters == null ? Audiogram.DEFAULT_INSTANCE : parameters);
                }

                this.handleStreamStatus(startResult);
            }
        }

    }

    /**
     * Sets settings.config.enabled under bit 1 and reconfigures the engine with the new settings.
     * processorState isn't touched, so its copy of config catches up at the next updateAudioSource
     * or sendDebugCommand rebuild.
     */
    @Override
    public final void setNoiseReductionEnabled(boolean enabled) {
        evf profile = this.settings;
        eva profileBuilder = (eva) profile.a(5, null);
        profileBuilder.p(profile);
        evf configDefault = this.settings.config;

        if (configDefault == null) {
            configDefault = ProcessorConfig.DEFAULT_INSTANCE;
        }
        eva configBuilder = (eva) configDefault.a(5, null);
        configBuilder.p(configDefault);

        if (!configBuilder.b.F()) {
            configBuilder.n();
        }

        ProcessorConfig config = (ProcessorConfig) configBuilder.b;
        config.bitField |= 1;
        config.enabled = enabled;
        if (!profileBuilder.b.F()) {
            profileBuilder.n();
        }

        ProtoEngineConfig engine = (ProtoEngineConfig) profileBuilder.b;
        ProcessorConfig result = (ProcessorConfig) configBuilder.k();
        result.getClass();
        engine.config = result;
        engine.bitField |= 1;
        ProtoEngineConfig updated = this.settings = (ProtoEngineConfig) profileBuilder.k();
        this.audioEngine.reconfigure(updated);
    }

    /**
     * Builds an AudioSample with path deviceName under bit 1 and loop mode channels.number under
     * bit 8, puts it in settings.audioSample under bit 2 and reconfigures the engine. A null
     * deviceName throws NullPointerException at getClass() before settings changes; stop() uses
     * DEFAULT_STOP with an empty path.
     */
    @Override
    public final void playAudioFile(PlaybackLoopMode channels, String deviceName) {
        evf settings = this.settings;

        eva settingsBuilder = (eva) settings.a(5, null);
        settingsBuilder.p(settings);
        eva sampleBuilder = AudioSample.DEFAULT_INSTANCE.n();

        if (!sampleBuilder.b.F()) {
            sampleBuilder.n();
        }

        evf sampleInstance = sampleBuilder.b;
        AudioSample sample = (AudioSample) sampleInstance;
        deviceName.getClass();
        sample.bitField |= 1;
        sample.path = deviceName;

        if (!sampleInstance.F()) {
            sampleBuilder.n();
        }

        sample = (AudioSample) sampleBuilder.b;
        sample.loopMode = channels.number;
        sample.bitField |= 8;
        AudioSample track = (AudioSample) sampleBuilder.k();

        if (!settingsBuilder.b.F()) {
            settingsBuilder.n();
        }
        ProtoEngineConfig config = (ProtoEngineConfig) settingsBuilder.b;
        ProtoEngineConfig temp = ProtoEngineConfig.DEFAULT_INSTANCE;

        track.getClass();
        config.audioSample = track;
        config.bitField |= 2;
        ProtoEngineConfig updated = this.settings = (ProtoEngineConfig) settingsBuilder.k();
        this.audioEngine.reconfigure(updated);
    }

    /**
     * Returns at once if the engine is already running. Without wired inputs it only reports
     * stopped and requests no focus. Otherwise focus is requested first, and if Bluetooth inputs
     * exist a Bluetooth communication device must be set; if it isn't, stop() undoes the focus
     * request and start ends.
     */
    @Override
    public final void start() {
        if (this.audioEngine.started) {
            return;
        }
        AudioRouteManager routeManager = this.deviceRouter;
        if (!routeManager.hasWiredInputs()) {
            this.notifyUiChanged();
            return;
        }
        this.audioStream.requestFocus();
        // Picks the first available communication device whose type isBluetoothType accepts; an
        // empty list, no such device or a rejected setCommunicationDevice all count as failure.
        if (!routeManager.getBluetoothInputs().isEmpty()) {
            AudioManager manager = routeManager.audioManager;
            List<AudioDeviceInfo> devices = manager.getAvailableCommunicationDevices();
            boolean requested = false;

            if (!devices.isEmpty()) {
                Iterator<AudioDeviceInfo> iterator = devices.iterator();
                AudioDeviceInfo info = null;

                while (true) {
                    if (iterator.hasNext()) {
                        AudioDeviceInfo bluetoothDevice = iterator.next();
                        if (!AudioRouteManager.isBluetoothType(bluetoothDevice.getType())) {
                            continue;
                        }
                        info = bluetoothDevice;
                        break;
                    } else {
                        break;
                    }
                }

                AudioDeviceInfo requestedDevice = info;

                if (requestedDevice != null && manager.setCommunicationDevice(requestedDevice)) {
                    // The volume receiver is registered only when the first device is Bluetooth
                    // and none is registered yet, and it is not exported to other apps.
                    if (routeManager.isFirstDeviceBluetooth() && this.volumeReceiver == null) {
                        VolumeChangeReceiver receiver = this.volumeReceiver = new VolumeChangeReceiver(routeManager);
                        ContextCompat.registerReceiver(this.context, receiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"), ContextCompat.RECEIVER_NOT_EXPORTED);
                    }
                    requested = true;
                }
            }

            if (!requested) {
                DebugLog.info(TAG, "Failed to request communication, audio engine stop.");
                this.stop();
                return;
            }
        }

        // Device ids are resolved right before the engine starts, so they match the devices
        // present now; the route itself stays the same.
        this.updateAudioSource(this.audioSource);
        int status = this.startEngine();
        // On success the stored dynamicsProcessing flag and audiogram, or their defaults, are
        // pushed to the PlayerStateHolder; handleStreamStatus then runs for every status.
        if (status == 0) {
            PlayerStateHolder engine = this.audioEffects;
            ProcessorConfig processConfig = this.settings.config;
            boolean isMuted = (processConfig == null ? ProcessorConfig.DEFAULT_INSTANCE : processConfig).dynamicsProcessing;
            ProcessorConfig processorConfig = this.settings.config;
            Audiogram parameters = (processorConfig == null ? ProcessorConfig.DEFAULT_INSTANCE : processorConfig).audiogram;

            engine.updateState(isMuted, parameters == null ? Audiogram.DEFAULT_INSTANCE : parameters);
        }

        this.handleStreamStatus(status);
    }

    /**
     * Abandons focus unless resumeOnFocusGain is set, clears the communication device only if it
     * has a Bluetooth type, reconfigures with a DEFAULT_STOP sample of empty path before stopping
     * the engine, and unregisters the volume receiver if start() registered one. It also runs from
     * start() when the communication device request fails, before the engine has started.
     */
    @Override
    public final void stop() {
        AudioFocusController focusController = this.audioStream;
        if (!focusController.resumeOnFocusGain) {
            focusController.tryAbandonFocus();
        }

        AudioManager manager = this.deviceRouter.audioManager;
        if (manager.getCommunicationDevice() != null && AudioRouteManager.isBluetoothType(manager.getCommunicationDevice().getType())) {
            manager.clearCommunicationDevice();
        }

        this.playAudioFile(PlaybackLoopMode.DEFAULT_STOP, "");
        this.audioEngine.stop();
        VolumeChangeReceiver receiver = this.volumeReceiver;

        if (receiver != null) {
            this.context.unregisterReceiver(receiver);
            this.volumeReceiver = null;
        }

    }

    @Override
    public final void refreshPhoneCallState() {
        this.nestedListener = new WeakReference<>(null);
    }

}
