/*
 * Keeps the amplifier's observable state in ValueSink fields, seeds them in the constructor from
 * SharedPreferences through an AmplifierConfig built field by field, and writes them back through
 * saveSettings. saveSettings also pushes the mode, route, volume and audiogram to the repository's
 * bound service, and it starts or stops the headset receiver and the repeating scheduler task.
 * setAppState is the main entry point: it records the previous mode in pendingAppState, saves,
 * sends device-state commands, and then resets playback, microphone state and enrollment.
 * Analytics flow through the shared AnalyticsLogger, whose state, sessionStart and
 * sampleAudioStart fields logSettingsChange and applyStateUpdate read and rewrite between calls.
 * Which of the two loudness fields applies is decided by whether a mode equals ON_DEVICE_MEDIA.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

// Holds the amplifier's UI state, persists its settings and reports usage analytics.
public final class AmplifierViewModel extends atn {

    /**
     * Starts at DEFAULT_STOP; applyStateUpdate overwrites it with each profile's parsed stop mode,
     * falling back to DEFAULT_STOP for unknown numbers.
     */
    public final ValueSink stopStatus = new ValueSink(PlaybackMode.DEFAULT_STOP);

    /**
     * Written only by setLookingToListen; applyCaptureState reads it for cases 0 and 2 and passes
     * it to logCameraFacing.
     */
    public final ValueSink listeningFlag = new ValueSink(true);

    /**
     * Starts false and is changed only through setFeatureFlag, which skips the write when the
     * value is unchanged.
     */
    public final ValueSink featureFlag = new ValueSink(false);

    /**
     * Integer microphone state, starting at 0. setMicrophoneState posts into it,
     * setMicrophoneStateValue sets it directly, and isMicrophoneTypeIn compares against it.
     */
    public final ValueSink microphoneType = new ValueSink(0);

    /**
     * Holds an EnrollmentState starting at NONE. setAmplifierModeState posts it, setAmplifierMode
     * sets it, and every effective setAppState call resets it to NONE.
     */
    public final ValueSink amplifierMode = new ValueSink(EnrollmentState.NONE);

    public final ValueSink eventLog = new ValueSink();

    /**
     * Receives FaceResult values posted by setSampleAudioSettings.
     */
    public final ValueSink settingsLog = new ValueSink();

    public final ValueSink refreshSignal = new ValueSink();

    /**
     * Current AmplifierMode, assigned in the constructor. isAppStateIn, currentLoudnessSettings,
     * setLoudnessSettings and saveSettings all read it to decide behaviour.
     */
    public final ValueSink appStateStatus;

    /**
     * Current OutputRoute; saveSettings stores its number under MICROPHONE_TYPE and sends it to
     * the service as the routing command payload.
     */
    public final ValueSink soundSourceStatus;

    /**
     * Persisted as config.bypass. When true, saveSettings sends the active loudness unchanged;
     * when false, it sends a rebuilt copy.
     */
    public final ValueSink adjustIndependentlyStatus;

    /**
     * Persisted as config.enabled and LOOKING_TO_LISTEN_STATUS; saveSettings sends it to the
     * service together with the volume scale.
     */
    public final ValueSink lookingToListenStatus;

    /**
     * Persisted as config.autoGain and passed as the first argument of sendAudiogramSettings.
     */
    public final ValueSink dynamicsProcessingStatus;

    /**
     * Loudness used whenever the relevant mode is not ON_DEVICE_MEDIA; saved as inputBand, under
     * the LEFT/RIGHT loudness and tuning keys, and per frequency in the encrypted store.
     */
    private LoudnessSettings loudnessSettings;

    /**
     * Loudness used while the relevant mode is ON_DEVICE_MEDIA; saved as outputBand and under the
     * ON_MEDIA loudness and tuning keys.
     */
    private LoudnessSettings loudnessOnMediaSettings;

    /**
     * Only its scale is read here: it is saved as NOISE_REDUCTION_INTENSITY, sent with the enabled
     * flag, and reported to analytics.
     */
    public VolumeSettings noiseReductionSettings;

    /**
     * Used both as an AmplifierRepository and as an AmplifierServiceClient; its bound flag gates
     * every command sent through serviceHolder.binder.
     */
    public final AmplifierRepository repository;

    /**
     * Analytics holder, despite its name. Its state, sessionStart, sampleAudioStart and
     * captureStart fields carry session timing from one call to the next.
     */
    private final AnalyticsLogger settingsStore;

    /**
     * Queried only when setAppState switches to ordinal 0, to classify the preferred output device
     * and count the available ones.
     */
    public final AudioRouteManager audioRouter;

    /**
     * Mode that was active before the latest effective setAppState call, starting at DEFAULT_OFF.
     * It selects the loudness to report in logSettingsChange and gates case 0 of
     * applyCaptureState.
     */
    private AmplifierMode pendingAppState = AmplifierMode.DEFAULT_OFF;

    @SuppressWarnings("MagicNumber")
    private int sampleAudioState = 1;

    /**
     * Builds a config from stored preferences, then reads each field back with a fallback, so
     * every sink starts from persisted values. Presence bits mark the fields that were set: 1
     * mode, 2 route, 4 bypass, 8 enabled, 0x10 autoGain, 0x40 input band, 0x80 output band, 0x100
     * volume.
     */
    public AmplifierViewModel(
            Application application,
            AmplifierRepository repository,
            AnalyticsLogger settingsStore,
            AudioRouteManager audioRouter) {
        super(application);
        this.repository = repository;
        this.settingsStore = settingsStore;
        this.audioRouter = audioRouter;

        AudiogramBuilder audiogramBuilder = repository.audiogramBuilder;
        // Same preferences that saveSettings writes back for the plain (non-encrypted) keys.
        SharedPreferences preferences = audiogramBuilder.getPreferences();

        ProtoBuilder configBuilder = AmplifierConfig.DEFAULT_INSTANCE.newBuilder();
        // The mode is not read from preferences, so the view model starts in DEFAULT_OFF whatever
        // mode was last used.
        AmplifierMode defaultMode = AmplifierMode.DEFAULT_OFF;
        // The builder's instance may be immutable, so copyOnWrite runs before writing whenever
        // isMutable is false; the same guard precedes every field write below.
        if (!configBuilder.instance.isMutable()) {
            configBuilder.copyOnWrite();
        }
        AmplifierConfig modeConfig = (AmplifierConfig) configBuilder.instance;
        modeConfig.channelMask = defaultMode.number;
        modeConfig.presenceBits |= 1;

        // The route is stored as its number under MICROPHONE_TYPE; an absent key yields
        // DEFAULT_PHONE's number.
        OutputRoute storedRoute = OutputRoute.fromNumber(preferences.getInt("MICROPHONE_TYPE", OutputRoute.DEFAULT_PHONE.number));
        if (!configBuilder.instance.isMutable()) {
            configBuilder.copyOnWrite();
        }
        AmplifierConfig routeConfig = (AmplifierConfig) configBuilder.instance;
        routeConfig.bitDepth = storedRoute.number;
        routeConfig.presenceBits |= 2;

        // Absent keys give these defaults: bypass false, enabled true, autoGain true.
        boolean storedBypass = preferences.getBoolean("ADJUST_INDEPENDENTLY_SETTING_DATA", false);
        if (!configBuilder.instance.isMutable()) {
            configBuilder.copyOnWrite();
        }
        AmplifierConfig bypassConfig = (AmplifierConfig) configBuilder.instance;
        bypassConfig.presenceBits |= 4;
        bypassConfig.bypass = storedBypass;

        boolean storedEnabled = preferences.getBoolean("LOOKING_TO_LISTEN_STATUS", true);
        if (!configBuilder.instance.isMutable()) {
            configBuilder.copyOnWrite();
        }
        AmplifierConfig enabledConfig = (AmplifierConfig) configBuilder.instance;
        enabledConfig.presenceBits |= 8;
        enabledConfig.enabled = storedEnabled;

        boolean storedAutoGain = preferences.getBoolean("DYNAMICS_PROCESSING_EFFECT_STATUS", true);
        if (!configBuilder.instance.isMutable()) {
            configBuilder.copyOnWrite();
        }
        AmplifierConfig autoGainConfig = (AmplifierConfig) configBuilder.instance;
        autoGainConfig.presenceBits |= 0x10;
        autoGainConfig.autoGain = storedAutoGain;

        // The second argument picks the band: false builds the microphone (input) audiogram, true
        // the media (output) one. requireNonNull makes a null result fail here rather than inside
        // the proto.
        LoudnessSettings storedInputBand = audiogramBuilder.buildAudiogram(preferences, false);
        if (!configBuilder.instance.isMutable()) {
            configBuilder.copyOnWrite();
        }
        AmplifierConfig inputBandConfig = (AmplifierConfig) configBuilder.instance;
        Objects.requireNonNull(storedInputBand);
        inputBandConfig.inputBand = storedInputBand;
        inputBandConfig.presenceBits |= 0x40;

        LoudnessSettings storedOutputBand = audiogramBuilder.buildAudiogram(preferences, true);
        if (!configBuilder.instance.isMutable()) {
            configBuilder.copyOnWrite();
        }
        AmplifierConfig outputBandConfig = (AmplifierConfig) configBuilder.instance;
        Objects.requireNonNull(storedOutputBand);
        outputBandConfig.outputBand = storedOutputBand;
        outputBandConfig.presenceBits |= 0x80;

        ProtoBuilder volumeSettingsBuilder = VolumeSettings.DEFAULT_INSTANCE.newBuilder();
        // An absent key gives an intensity of 0.90, which is wrapped in its own VolumeSettings
        // with presence bit 1 before being nested.
        float storedIntensity = preferences.getFloat("NOISE_REDUCTION_INTENSITY", 0.90f);
        if (!volumeSettingsBuilder.instance.isMutable()) {
            volumeSettingsBuilder.copyOnWrite();
        }
        VolumeSettings volumeFields = (VolumeSettings) volumeSettingsBuilder.instance;
        volumeFields.presenceBits = 1 | volumeFields.presenceBits;
        volumeFields.scale = storedIntensity;
        VolumeSettings storedVolume = (VolumeSettings) volumeSettingsBuilder.build();
        if (!configBuilder.instance.isMutable()) {
            configBuilder.copyOnWrite();
        }
        AmplifierConfig volumeConfig = (AmplifierConfig) configBuilder.instance;
        Objects.requireNonNull(storedVolume);
        volumeConfig.volumeSettings = storedVolume;
        volumeConfig.presenceBits |= 0x100;

        // Reading fields back from the built config gives each one the same null fallbacks that
        // saveSettings uses.
        AmplifierConfig config = (AmplifierConfig) configBuilder.build();

        // fromNumber may return null for an unrecognised number, so mode and route fall back to
        // DEFAULT_OFF and DEFAULT_PHONE.
        AmplifierMode initialMode = AmplifierMode.fromNumber(config.channelMask);
        appStateStatus = new ValueSink(initialMode == null ? AmplifierMode.DEFAULT_OFF : initialMode);

        OutputRoute initialRoute = OutputRoute.fromNumber(config.bitDepth);
        soundSourceStatus = new ValueSink(initialRoute == null ? OutputRoute.DEFAULT_PHONE : initialRoute);

        adjustIndependentlyStatus = new ValueSink(config.bypass);
        lookingToListenStatus = new ValueSink(config.enabled);
        dynamicsProcessingStatus = new ValueSink(config.autoGain);

        // Unset message fields are null here; substituting DEFAULT_INSTANCE keeps later band
        // lookups from dereferencing null.
        LoudnessSettings inputBand = config.inputBand;
        if (inputBand == null) inputBand = LoudnessSettings.DEFAULT_INSTANCE;
        loudnessSettings = inputBand;

        LoudnessSettings outputBand = config.outputBand;
        if (outputBand == null) outputBand = LoudnessSettings.DEFAULT_INSTANCE;
        loudnessOnMediaSettings = outputBand;

        VolumeSettings volume = config.volumeSettings;
        if (volume == null) volume = VolumeSettings.DEFAULT_INSTANCE;
        noiseReductionSettings = volume;

        // Registers this instance with the repository after every field has been assigned.
        repository.viewModel = this;
    }

    // --- Private Helper Methods ---

    @SuppressWarnings("MagicNumber")
    private void applyCaptureState(int type) {
        // Capture-state side effects: 0 logs camera facing only if the previous mode was
        // LOOKING_TO_LISTEN; 2 logs it and stamps captureStart; 4, 5 and 6 log enrollment results
        // 2, 3 and 1; 6 and 8 also close the mode session with targets 5 and 4. Other values do
        // nothing.
        switch (type) {
            case 0:
                if (pendingAppState == AmplifierMode.LOOKING_TO_LISTEN) {
                    settingsStore.logCameraFacing((Boolean) listeningFlag.getValue());
                }
                break;
            case 2:
                settingsStore.logCameraFacing((Boolean) listeningFlag.getValue());
                settingsStore.captureStart = elp.c();
                break;
            case 4:
                settingsStore.logEnrollmentResult(2);
                break;
            case 5:
                settingsStore.logEnrollmentResult(3);
                break;
            case 6:
                settingsStore.logEnrollmentResult(1);
                logSettingsChange(5);
                break;
            case 8:
                logSettingsChange(4);
                break;
        }
    }

    @SuppressWarnings("MagicNumber")
    private void applyMicrophoneMode(int type) {
        // Maps states 0, 1 and 2 to volume commands 2, 3 and 4, that is type plus 2; any other
        // state sends no volume command.
        switch (type) {
            case 0:
                repository.sendVolume(2);
                break;
            case 1:
                repository.sendVolume(3);
                break;
            case 2:
                repository.sendVolume(4);
                break;
        }
    }

    @SuppressWarnings("MagicNumber")
    private void applyAudioRouting(int type) {
        // Only states 7 and 8 send a device state, as 7 and 5; 5 is also what setAppState sends
        // for ordinals 1 and 3.
        if (type == 7) {
            repository.sendDeviceState(7);
        } else if (type == 8) {
            repository.sendDeviceState(5);
        }
    }

    // Closes the running mode session with its analytics and starts timing the session for targetState.
    @SuppressWarnings("MagicNumber")
    private void logSettingsChange(int targetState) {
        // Reads pendingAppState rather than appStateStatus because setAppState has already
        // replaced appStateStatus before calling this, so pendingAppState is the mode whose
        // session is ending.
        LoudnessSettings activeLoudness = pendingAppState == AmplifierMode.ON_DEVICE_MEDIA
                ? loudnessOnMediaSettings
                : loudnessSettings;

        AnalyticsLogger logger = settingsStore;
        boolean lookingToListen = (Boolean) lookingToListenStatus.getValue();
        boolean dynamicsProcessing = (Boolean) dynamicsProcessingStatus.getValue();
        float noiseReductionIntensity = noiseReductionSettings.scale;

        // Bands 0 and 1 are reported as left and right, so the active settings need at least two
        // bands or get throws.
        float leftLoudness = ((ChannelLoudness) activeLoudness.bands.get(0)).loudness;
        float leftTuning = ((ChannelLoudness) activeLoudness.bands.get(0)).tuning;
        float rightLoudness = ((ChannelLoudness) activeLoudness.bands.get(1)).loudness;
        float rightTuning = ((ChannelLoudness) activeLoudness.bands.get(1)).tuning;

        elp now = elp.c();

        // A null sessionStart means no session is open, for example after target 1. Then nothing
        // is logged and only the state and start time below are updated.
        if (logger.sessionStart != null) {
            elp start = logger.sessionStart;
            Span activeTime = new Span(start, now);

            // Stored session timestamps are kept as a string set and parsed into longs before
            // editing.
            Set<String> existingStringSet = SoundSettingsPrefs.getStringSetSetting(logger.appContext, new HashSet());
            ArrayList<Long> startTimes = AnalyticsLogger.parseLongs(new ArrayList<>(existingStringSet));

            Span dailyThirtyDay = AnalyticsLogger.rateLimiter;
            // Only sessions lasting at least rateLimiter add a timestamp, recorded in whole
            // seconds since the epoch.
            if (activeTime.compareTo(dailyThirtyDay) >= 0) {
                long seconds = System.currentTimeMillis() / 1000L;
                startTimes.add(seconds);
            }

            // Keeps the three newest timestamps: for example {100, 200, 300} plus 400 drops 100,
            // giving {200, 300, 400}. Since at most one entry is added per call, one removal
            // suffices while the stored set held three or fewer.
            if (startTimes.size() > 3) {
                Long minTime = Collections.min(startTimes);
                startTimes.remove(minTime);
            }

            Context context = logger.appContext;
            ArrayList<String> startTimesStrings = new ArrayList<>();
            int size = startTimes.size();
            for (int index = 0; index < size; ++index) {
                startTimesStrings.add(startTimes.get(index).toString());
            }

            // Converting to a HashSet collapses equal timestamps, so two qualifying sessions
            // ending in the same second are stored once.
            HashSet<String> updatedStringSet = new HashSet<>(startTimesStrings);
            SoundSettingsPrefs.getProtectedSharedPreferences(context, "AUDIO_SETTING_DATA").edit().putStringSet("USE_SYSTEM_TIME", updatedStringSet).apply();

            Set<String> currentStringSet = SoundSettingsPrefs.getStringSetSetting(logger.appContext, new HashSet());
            // The HEAVY_USER preference, the heavy_user user property and the is_heavy_user event
            // parameter are all computed from the same re-read set.
            SoundSettingsPrefs.setBooleanSetting(logger.appContext, "HEAVY_USER", AnalyticsLogger.isWithin30Days(currentStringSet));

            EventLogger logger1 = logger.analytics;
            logger1.setUserProperty("heavy_user", Boolean.toString(AnalyticsLogger.isWithin30Days(currentStringSet)));

            EventLogger logger2 = logger.analytics;
            // logger.state still holds the target of the previous call, so the mode label
            // describes the session being closed.
            int agentStateFromChannelBit = logger.state;
            String modeName = ModeLabels.label(agentStateFromChannelBit);

            if (agentStateFromChannelBit == 0) {
                throw null;
            }
            logger2.setUserProperty("amplifier_mode", modeName);

            // These user properties are set before the events below are logged, so the events
            // carry the current scale and flags.
            logger.analytics.setScale(noiseReductionIntensity);
            logger.analytics.setAdjustIndependently(lookingToListen);
            logger.analytics.setDynamicsProcessing(dynamicsProcessing);
            EventLogger heavyUserLogger = logger.analytics;
            Bundle bundle = new Bundle();
            bundle.putString("is_heavy_user", Boolean.toString(AnalyticsLogger.isWithin30Days(currentStringSet)));

            heavyUserLogger.logEvent("heavy_user", bundle);
            EventLogger activeTimeLogger = logger.analytics;
            int currentState = logger.state;
            String label = ModeLabels.label(currentState);
            if (currentState == 0) {
                throw null;
            }
            Bundle activeTimeBundle = new Bundle();
            activeTimeBundle.putInt("value", (int) activeTime.toSeconds());
            // ceilingEntry picks the bucket with the smallest key at or above the duration; a
            // 75-second session falls into the first bucket whose key is 75 or more.
            activeTimeBundle.putString("duration_group", (String) DurationBuckets.BUCKETS.ceilingEntry((int) activeTime.toSeconds()).getValue());
            activeTimeBundle.putString("amplifier_mode", label);

            activeTimeLogger.logEvent("mode_active_time", activeTimeBundle);

            // Reports the closed session's settings, with band 0 as left and band 1 as right of
            // the previous mode's loudness.
            logger.analytics.logSession(
                    lookingToListen,
                    dynamicsProcessing,
                    noiseReductionIntensity,
                    leftLoudness,
                    leftTuning,
                    rightLoudness,
                    rightTuning
            );
        }

        // Runs whether or not a session was logged. Target 1 clears sessionStart so the next call
        // logs nothing; any other target opens a new session at now.
        logger.state = targetState;
        logger.sessionStart = targetState == 1 ? null : now;
    }

    // --- Public Methods ---

    public final LoudnessSettings currentLoudnessSettings() {
        // Picks the loudness for the current mode, the same rule setLoudnessSettings uses when
        // storing.
        return appStateStatus.getValue() == AmplifierMode.ON_DEVICE_MEDIA ? loudnessOnMediaSettings : loudnessSettings;
    }

    public final AudioSettings currentHeadphoneState() {
        AmplifierServiceClient service = repository;
        AudioSettings connectedDevices;

        // When bound, sends request 14 to the service and unwraps the response with
        // AudioCommand.getOrThrow; when unbound, returns DEFAULT_INSTANCE without contacting
        // anything.
        if (service.bound) {
            StateCallback binder = service.serviceHolder.binder;
            connectedDevices = (AudioSettings) AudioCommand.getOrThrow(((MessageSender) binder).request(14).response);
        } else {
            connectedDevices = AudioSettings.DEFAULT_INSTANCE;
        }

        return connectedDevices;
    }

    /**
     * Posting counterpart of setAmplifierMode, which calls setValue instead.
     */
    public final void setAmplifierModeState(EnrollmentState enrollmentState) {
        amplifierMode.postValue(enrollmentState);
    }

    /**
     * Same steps as setMicrophoneStateValue except microphoneType is posted. Learning and capture
     * analytics run before the sink changes; volume and routing commands run after it.
     */
    @SuppressWarnings("MagicNumber")
    public final void setMicrophoneState(int type) {
        settingsStore.logLearningState(type);
        applyCaptureState(type);
        microphoneType.postValue(type);
        applyMicrophoneMode(type);
        applyAudioRouting(type);
    }

    /**
     * saveSettings then persists the flag and resends the audiogram, raw or rebuilt according to
     * the new value.
     */
    public final void setAdjustIndependently(boolean value) {
        adjustIndependentlyStatus.setValue(value);
        saveSettings();
    }

    /**
     * Does nothing when state is already current. Otherwise the old mode is kept in
     * pendingAppState before being overwritten, because both the device-state choice and
     * logSettingsChange depend on it.
     */
    public final void setAppState(AmplifierMode state) {
        AmplifierMode[] states = new AmplifierMode[]{state};
        if (!isAppStateIn(states)) {
            pendingAppState = (AmplifierMode) appStateStatus.getValue();
            appStateStatus.setValue(state);
            // Saving first updates repository.currentMode, the headset receiver and the scheduler
            // for the new mode before any command below is sent.
            saveSettings();
            // Ordinal 0 sends a device state only when leaving a mode other than DEFAULT_OFF: 3
            // when leaving ON_DEVICE_MEDIA, otherwise 2. Ordinals 1 and 3 send 5, ordinal 2 sends
            // 6, and other ordinals send nothing.
            switch (state.ordinal()) {
                case 0:
                    AmplifierMode current = pendingAppState;
                    if (current != AmplifierMode.DEFAULT_OFF) {
                        if (current == AmplifierMode.ON_DEVICE_MEDIA) {
                            repository.sendDeviceState(3);
                        } else {
                            repository.sendDeviceState(2);
                        }
                    }
                    break;
                case 1:
                case 3:
                    repository.sendDeviceState(5);
                    break;
                case 2:
                    repository.sendDeviceState(6);
                    break;
                default:
                    break;
            }

            // Each effective mode change passes a DEFAULT_STOP profile through applyStateUpdate,
            // which updates stopStatus, tells a bound service, and closes any sample-audio timing.
            ProtoBuilder updateBuilder = NamedProfile.DEFAULT_INSTANCE.newBuilder();
            PlaybackMode stopMode = PlaybackMode.DEFAULT_STOP;
            if (!updateBuilder.instance.isMutable()) {
                updateBuilder.copyOnWrite();
            }
            NamedProfile profileFields = (NamedProfile) updateBuilder.instance;
            profileFields.stopModeValue = stopMode.number;
            profileFields.presenceBits |= 8;
            applyStateUpdate((NamedProfile) updateBuilder.build());

            int micStateOff = 0;
            // Resets the microphone state to 0 with setValue. Tracing this: applyCaptureState(0)
            // logs camera facing only if the old mode was LOOKING_TO_LISTEN,
            // applyMicrophoneMode(0) sends volume 2, and no routing command is sent.
            setMicrophoneStateValue(micStateOff);
            setAmplifierMode(EnrollmentState.NONE);

            EventLogger logger = settingsStore.analytics;
            Bundle bundle = new Bundle();
            bundle.putString("character", state.name());
            logger.logEvent("app_state", bundle);

            // Ordinals 0 to 3 map to logSettingsChange targets 1 to 4 (ordinal plus 1); target 1
            // closes the running session without opening another.
            int micStateActive1 = 1;
            int micStateActive2 = 2;
            int micStateActive3 = 3;
            int micStateActive4 = 4;

            switch (state.ordinal()) {
                case 0:
                    logSettingsChange(micStateActive1);

                    AnalyticsLogger logger1 = settingsStore;
                    // The adjust-independently, sound-source and output-device events are logged
                    // only when switching to ordinal 0.
                    boolean adjustIndependently = (Boolean) adjustIndependentlyStatus.getValue();
                    EventLogger adjustLogger = logger1.analytics;
                    Bundle adjustBundle = new Bundle();
                    adjustBundle.putString("adjust_independently_value", Boolean.toString(adjustIndependently));
                    adjustLogger.logEvent("adjust_independently", adjustBundle);

                    AnalyticsLogger logger2 = settingsStore;
                    OutputRoute soundSource = (OutputRoute) soundSourceStatus.getValue();
                    EventLogger sourceLogger = logger2.analytics;
                    Bundle bundle1 = new Bundle();

                    String sourceName;
                    // Only route ordinals 0 and 1 have names; any other ordinal throws
                    // AssertionError.
                    switch (soundSource.ordinal()) {
                        case 0:
                            sourceName = "DEVICE_MICROPHONE";
                            break;
                        case 1:
                            sourceName = "HEADSET_MICROPHONE";
                            break;
                        default:
                            throw new AssertionError("unknown SoundSource type");
                    }

                    bundle1.putString("sound_source_name", sourceName);
                    sourceLogger.logEvent("sound_source", bundle1);

                    AnalyticsLogger logger3 = settingsStore;
                    // Without a preferred device, type stays 0 and goes through the same
                    // classification as a real device type.
                    CompatHolder preferredDevice = audioRouter.getPreferredDevice();
                    int totalDevices = ((DeviceList) audioRouter.getAvailableOutputDevices()).count;
                    int type = 0;

                    if (preferredDevice != null) {
                        type = preferredDevice.getDeviceType();
                    }

                    String deviceType;
                    // The output and input checks run before 7 and 8 are matched, so a type
                    // accepted by either helper is never labelled bluetoothHeadphones.
                    if (AudioRouteManager.isOutputDeviceType(type)) {
                        deviceType = "wiredHeadphones";
                    } else if (AudioRouteManager.isInputDeviceType(type)) {
                        deviceType = "usbDevices";
                    } else if (type != 8 && type != 7) {
                        deviceType = "unknown";
                    } else {
                        deviceType = "bluetoothHeadphones";
                    }

                    // An unclassified device sets no user property and logs no event.
                    if (!"unknown".contentEquals(deviceType)) {
                        logger3.analytics.setUserProperty("audio_output_device_name", deviceType);
                        EventLogger deviceLogger = logger3.analytics;
                        Bundle deviceBundle = new Bundle();
                        deviceBundle.putString("device_name", deviceType);
                        deviceBundle.putInt("total_devices", totalDevices);
                        deviceLogger.logEvent("audio_output_device", deviceBundle);
                    }
                    break;
                case 1:
                    logSettingsChange(micStateActive2);
                    break;
                case 2:
                    logSettingsChange(micStateActive3);
                    break;
                case 3:
                    logSettingsChange(micStateActive4);
                    break;
                default:
                    break;
            }
        }
    }

    public final void setLookingToListen(boolean value) {
        // Only listeningFlag changes; nothing is saved or sent to the service.
        listeningFlag.setValue(value);
    }

    /**
     * Stores into the slot of the current mode, then saveSettings persists both slots and sends
     * the active one to the service.
     */
    public final void setLoudnessSettings(LoudnessSettings loudness) {
        if (appStateStatus.getValue() == AmplifierMode.ON_DEVICE_MEDIA) {
            loudnessOnMediaSettings = loudness;
        } else {
            loudnessSettings = loudness;
        }
        saveSettings();
    }

    public final void setSampleAudioSettings(FaceResult sampleAudioSettings) {
        // Uses postValue, unlike most setters here, which call setValue.
        settingsLog.postValue(sampleAudioSettings);
    }

    public final void setFeatureFlag(boolean value) {
        Boolean valObj = value;
        Boolean current = (Boolean) featureFlag.getValue();

        // Compares boxed values with equals and calls setValue only when the flag actually
        // changes.
        if (!current.equals(valObj)) {
            featureFlag.setValue(valObj);
        }
    }

    /**
     * Parses the stop mode with the same DEFAULT_STOP fallback three times: to update stopStatus,
     * to send command 6 with the file path to a bound service, and to decide whether sample-audio
     * timing ends or begins.
     */
    @SuppressWarnings("MagicNumber")
    public final void applyStateUpdate(NamedProfile state) {
        ValueSink stopSink = stopStatus;
        PlaybackMode parsedStop = PlaybackMode.fromNumber(state.stopModeValue);
        PlaybackMode stopMode = parsedStop == null ? PlaybackMode.DEFAULT_STOP : parsedStop;
        stopSink.setValue(stopMode);

        AmplifierServiceClient serviceClient = repository;
        PlaybackMode parsedCommandMode = PlaybackMode.fromNumber(state.stopModeValue);
        PlaybackMode commandMode = parsedCommandMode == null ? PlaybackMode.DEFAULT_STOP : parsedCommandMode;
        String filePath = state.filePath;

        if (serviceClient.bound) {
            StateCallback binder = serviceClient.serviceHolder.binder;
            MessageBuilder message = AudioCommand.create(6);
            message.stopMode = commandMode;
            message.filePath = filePath;
            ((MessageSender) binder).send(message);
        }

        PlaybackMode parsedMode = PlaybackMode.fromNumber(state.stopModeValue);

        if ((parsedMode == null ? PlaybackMode.DEFAULT_STOP : parsedMode) == PlaybackMode.DEFAULT_STOP) {
            // A sampleAudioState of 1 means no sample was started, so a stop logs nothing.
            int captureMode = this.sampleAudioState;
            if (captureMode == 1) {
                return;
            }

            // State 3 was recorded while in ON_DEVICE_MEDIA, so the media loudness is reported;
            // state 2 reports the microphone loudness.
            LoudnessSettings activeLoudness = captureMode == 3 ? this.loudnessOnMediaSettings : this.loudnessSettings;
            AnalyticsLogger logger = this.settingsStore;
            boolean lookingToListen = (Boolean) this.lookingToListenStatus.getValue();
            boolean dynamicsProcessing = (Boolean) this.dynamicsProcessingStatus.getValue();
            float noiseReductionScale = this.noiseReductionSettings.scale;

            float leftLoudness = ((ChannelLoudness) activeLoudness.bands.get(0)).loudness;
            float leftTuning = ((ChannelLoudness) activeLoudness.bands.get(0)).tuning;
            float rightLoudness = ((ChannelLoudness) activeLoudness.bands.get(1)).loudness;
            float rightTuning = ((ChannelLoudness) activeLoudness.bands.get(1)).tuning;

            // Without a start time there is nothing to measure. Clearing the start right after
            // computing elapsed means a repeated stop logs nothing more.
            if (logger.sampleAudioStart == null) return;

            Span elapsed = new Span(logger.sampleAudioStart, elp.c());
            logger.sampleAudioStart = null;

            EventLogger modeLogger = logger.analytics;
            String label = ModeLabels.label(captureMode);

            if (captureMode == 0) {
                throw null;
            }

            modeLogger.setUserProperty("sample_audio_amplifier_mode", label);
            logger.analytics.setScale(noiseReductionScale);
            logger.analytics.setAdjustIndependently(lookingToListen);
            logger.analytics.setDynamicsProcessing(dynamicsProcessing);
            EventLogger sampleLogger = logger.analytics;
            Bundle info = new Bundle();
            // The duration is sent as a string parameter, unlike mode_active_time, which sends an
            // int.
            info.putString("duration_seconds", String.valueOf(elapsed.asSeconds().value));
            info.putString("sample_audio_amplifier_mode", ModeLabels.label(captureMode));

            sampleLogger.logEvent("sample_audio_active_time", info);
            EventLogger loggerAnalytics = logger.analytics;

            loggerAnalytics.logSession(
                    lookingToListen,
                    dynamicsProcessing,
                    noiseReductionScale,
                    leftLoudness,
                    leftTuning,
                    rightLoudness,
                    rightTuning
            );
        } else {
            // A non-stop profile starts timing: 2 outside ON_DEVICE_MEDIA and 3 inside it. Any
            // earlier start time is overwritten.
            boolean mediaModeToggle = !isAppStateIn(AmplifierMode.ON_DEVICE_MEDIA);
            int sampleMode = mediaModeToggle ? 2 : 3;
            settingsStore.sampleAudioStart = elp.c();
            sampleAudioState = sampleMode;
        }
    }

    public final void setAmplifierMode(EnrollmentState state) {
        // setValue counterpart of setAmplifierModeState; setAppState uses it to reset enrollment.
        amplifierMode.setValue(state);
    }

    @SuppressWarnings("MagicNumber")
    public final void setMicrophoneStateValue(int type) {
        settingsStore.logLearningState(type);
        applyCaptureState(type);
        microphoneType.setValue(type);
        applyMicrophoneMode(type);
        applyAudioRouting(type);
    }

    /**
     * Saves first so the service receives the new route, then resets playback with a DEFAULT_STOP
     * profile, which also closes sample-audio timing.
     */
    public final void setSoundSource(OutputRoute soundSource) {
        soundSourceStatus.setValue(soundSource);
        saveSettings();
        ProtoBuilder soundBuilder = NamedProfile.DEFAULT_INSTANCE.newBuilder();
        PlaybackMode stopMode = PlaybackMode.DEFAULT_STOP;
        if (!soundBuilder.instance.isMutable()) {
            soundBuilder.copyOnWrite();
        }
        NamedProfile profileFields = (NamedProfile) soundBuilder.instance;
        profileFields.stopModeValue = stopMode.number;
        profileFields.presenceBits |= 8;
        applyStateUpdate((NamedProfile) soundBuilder.build());
    }

    /**
     * Rebuilds the config from the sinks and loudness fields with the same presence bits as the
     * constructor, writes it to two preference stores, then pushes route, volume and audiogram to
     * the service and starts or stops background monitoring according to the mode.
     */
    public final void saveSettings() {
        AudiogramBuilder audiogramBuilder = repository.audiogramBuilder;
        ProtoBuilder configBuilder = AmplifierConfig.DEFAULT_INSTANCE.newBuilder();

        AmplifierMode currentMode = (AmplifierMode) appStateStatus.getValue();
        if (!configBuilder.instance.isMutable()) {
            configBuilder.copyOnWrite();
        }
        AmplifierConfig modeConfig = (AmplifierConfig) configBuilder.instance;
        // The mode goes into the config for use below but is not written to preferences.
        modeConfig.channelMask = currentMode.number;
        modeConfig.presenceBits |= 1;

        OutputRoute currentRoute = (OutputRoute) soundSourceStatus.getValue();
        if (!configBuilder.instance.isMutable()) {
            configBuilder.copyOnWrite();
        }
        AmplifierConfig routeConfig = (AmplifierConfig) configBuilder.instance;
        routeConfig.bitDepth = currentRoute.number;
        routeConfig.presenceBits |= 2;

        boolean currentBypass = (Boolean) adjustIndependentlyStatus.getValue();
        if (!configBuilder.instance.isMutable()) {
            configBuilder.copyOnWrite();
        }
        AmplifierConfig bypassConfig = (AmplifierConfig) configBuilder.instance;
        bypassConfig.presenceBits |= 4;
        bypassConfig.bypass = currentBypass;

        boolean currentEnabled = (Boolean) lookingToListenStatus.getValue();
        if (!configBuilder.instance.isMutable()) {
            configBuilder.copyOnWrite();
        }
        AmplifierConfig enabledConfig = (AmplifierConfig) configBuilder.instance;
        enabledConfig.presenceBits |= 8;
        enabledConfig.enabled = currentEnabled;

        boolean currentAutoGain = (Boolean) dynamicsProcessingStatus.getValue();
        if (!configBuilder.instance.isMutable()) {
            configBuilder.copyOnWrite();
        }
        AmplifierConfig autoGainConfig = (AmplifierConfig) configBuilder.instance;
        autoGainConfig.presenceBits |= 0x10;
        autoGainConfig.autoGain = currentAutoGain;

        LoudnessSettings currentInputBand = loudnessSettings;
        if (!configBuilder.instance.isMutable()) {
            configBuilder.copyOnWrite();
        }
        AmplifierConfig inputBandConfig = (AmplifierConfig) configBuilder.instance;
        // A null loudness or volume field throws here, before any preference has been edited.
        Objects.requireNonNull(currentInputBand);
        inputBandConfig.inputBand = currentInputBand;
        inputBandConfig.presenceBits |= 0x40;

        LoudnessSettings currentOutputBand = loudnessOnMediaSettings;
        if (!configBuilder.instance.isMutable()) {
            configBuilder.copyOnWrite();
        }
        AmplifierConfig outputBandConfig = (AmplifierConfig) configBuilder.instance;
        Objects.requireNonNull(currentOutputBand);
        outputBandConfig.outputBand = currentOutputBand;
        outputBandConfig.presenceBits |= 0x80;

        VolumeSettings currentVolume = noiseReductionSettings;
        if (!configBuilder.instance.isMutable()) {
            configBuilder.copyOnWrite();
        }
        AmplifierConfig volumeConfig = (AmplifierConfig) configBuilder.instance;
        Objects.requireNonNull(currentVolume);
        volumeConfig.volumeSettings = currentVolume;
        volumeConfig.presenceBits |= 0x100;

        AmplifierConfig config = (AmplifierConfig) configBuilder.build();

        // Flags and per-channel loudness and tuning go to the plain preferences; per-frequency
        // audiogram values go to the encrypted store.
        SharedPreferences.Editor sharedPrefsEditor = audiogramBuilder.getPreferences().edit();
        SharedPreferences encryptedPrefs = SoundSettingsPrefs.getEncryptedSharedPreferences(audiogramBuilder.context);
        SharedPreferences.Editor encryptedPrefsEditor = encryptedPrefs.edit();

        OutputRoute route = OutputRoute.fromNumber(config.bitDepth);
        // Editor put methods return the same editor object, so writes through updatedSharedEditor
        // and sharedPrefsEditor share one pending edit that is applied once below.
        SharedPreferences.Editor updatedSharedEditor = sharedPrefsEditor
                .putInt("MICROPHONE_TYPE", (route == null ? OutputRoute.DEFAULT_PHONE : route).number)
                .putBoolean("ADJUST_INDEPENDENTLY_SETTING_DATA", config.bypass)
                .putBoolean("LOOKING_TO_LISTEN_STATUS", config.enabled)
                .putBoolean("DYNAMICS_PROCESSING_EFFECT_STATUS", config.autoGain);

        LoudnessSettings enabledCheck = config.inputBand;
        if (enabledCheck == null) {
            enabledCheck = LoudnessSettings.DEFAULT_INSTANCE;
        }

        // The enabled flag is taken from the input band only.
        updatedSharedEditor.putBoolean("KEY_ENABLED_AUDIOGRAM_PREFERENCE", enabledCheck.enabled);

        VolumeSettings vSettings = config.volumeSettings;
        if (vSettings == null) {
            vSettings = VolumeSettings.DEFAULT_INSTANCE;
        }

        updatedSharedEditor.putFloat("NOISE_REDUCTION_INTENSITY", vSettings.scale);

        // Channel 0 writes the LEFT keys and channel 1 the RIGHT keys, for both bands' loudness
        // and tuning.
        int[] channelIds = new int[]{0, 1};

        for (int i = 0; i < channelIds.length; i++) {
            int channelId = channelIds[i];
            LoudnessSettings input = config.inputBand;
            if (input == null) input = LoudnessSettings.DEFAULT_INSTANCE;

            float leftInput = ((ChannelLoudness) input.bands.get(channelId)).loudness;
            String loudnessKeyLeft = "LEFT_LOUDNESS_SETTING_DATA";
            String loudnessKeyRight = "RIGHT_LOUDNESS_SETTING_DATA";
            String matchingKeyInput = channelId == 0 ? loudnessKeyLeft : loudnessKeyRight;
            sharedPrefsEditor.putFloat(matchingKeyInput, leftInput);

            LoudnessSettings inTuning = config.inputBand;
            if (inTuning == null) inTuning = LoudnessSettings.DEFAULT_INSTANCE;

            float tuningVal = ((ChannelLoudness) inTuning.bands.get(channelId)).tuning;
            String tuningKeyLeft = "LEFT_TUNING_SETTING_DATA";
            String tuningKeyRight = "RIGHT_TUNING_SETTING_DATA";
            String matchingKeyTuning = channelId == 0 ? tuningKeyLeft : tuningKeyRight;
            sharedPrefsEditor.putFloat(matchingKeyTuning, tuningVal);

            LoudnessSettings outLoudness = config.outputBand;
            if (outLoudness == null) outLoudness = LoudnessSettings.DEFAULT_INSTANCE;

            float loudnessMediaLeft = ((ChannelLoudness) outLoudness.bands.get(channelId)).loudness;
            String mediaLoudnessLeft = "LEFT_LOUDNESS_ON_MEDIA_SETTING_DATA";
            String mediaLoudnessRight = "RIGHT_LOUDNESS_ON_MEDIA_SETTING_DATA";
            String matchingKeyOutLoudness = channelId == 0 ? mediaLoudnessLeft : mediaLoudnessRight;
            sharedPrefsEditor.putFloat(matchingKeyOutLoudness, loudnessMediaLeft);

            LoudnessSettings outTuning = config.outputBand;
            if (outTuning == null) outTuning = LoudnessSettings.DEFAULT_INSTANCE;

            float outTuningVal = ((ChannelLoudness) outTuning.bands.get(channelId)).tuning;
            String mediaTuningLeft = "LEFT_TUNING_ON_MEDIA_SETTING_DATA";
            String mediaTuningRight = "RIGHT_TUNING_ON_MEDIA_SETTING_DATA";
            String matchingKeyOutTuning = channelId == 0 ? mediaTuningLeft : mediaTuningRight;
            sharedPrefsEditor.putFloat(matchingKeyOutTuning, outTuningVal);

            // Only the input band's per-frequency values are written, one key per channel and
            // frequency index, from the count in AUDIOGRAM_FREQUENCIES.
            for (int freqIndex = 0; freqIndex < ((DeviceList) AudiogramBuilder.AUDIOGRAM_FREQUENCIES).count; ++freqIndex) {
                String frequencyKey = FrequencyKeys.key(channelId, freqIndex);

                LoudnessSettings innerIn = config.inputBand;
                if (innerIn == null) innerIn = LoudnessSettings.DEFAULT_INSTANCE;

                float freqVal = ((ChannelTuning) innerIn.tunings.get(channelId)).values.e(freqIndex);

                encryptedPrefsEditor.putFloat(frequencyKey, freqVal);
            }
        }

        // Both editors are applied only after the loop, so a failure while reading bands leaves
        // neither store changed.
        encryptedPrefsEditor.apply();
        sharedPrefsEditor.apply();

        AmplifierMode vmMode = AmplifierMode.fromNumber(config.channelMask);
        // An unrecognised mode number falls back to DEFAULT_OFF, matching the constructor.
        repository.setAmplifierMode(vmMode == null ? AmplifierMode.DEFAULT_OFF : vmMode);

        OutputRoute vmRoute = OutputRoute.fromNumber(config.bitDepth);
        OutputRoute targetRoute = vmRoute == null ? OutputRoute.DEFAULT_PHONE : vmRoute;

        // The routing command is sent only while the service is bound; when unbound the settings
        // are persisted but not pushed.
        if (repository.bound) {
            StateCallback binder = repository.serviceHolder.binder;
            MessageBuilder routingMsg = AudioCommand.create(5);
            routingMsg.payload = targetRoute;
            ((MessageSender) binder).send(routingMsg);
        }

        boolean configEnabled = config.enabled;
        VolumeSettings configVolume = config.volumeSettings;

        float volumeScale;
        if (configVolume == null) {
            volumeScale = VolumeSettings.DEFAULT_INSTANCE.scale;
        } else {
            volumeScale = configVolume.scale;
        }

        // Command 10 carries the enabled flag together with the volume scale, falling back to the
        // default scale when the volume field is null.
        if (repository.bound) {
            StateCallback binder = repository.serviceHolder.binder;
            MessageBuilder volumeMsg = AudioCommand.create(10);
            volumeMsg.enabled = configEnabled;
            volumeMsg.volume = volumeScale;
            ((MessageSender) binder).send(volumeMsg);
        }

        // With bypass set, the active band, chosen by mode, is sent as stored.
        if (config.bypass) {
            boolean autoGain = config.autoGain;
            AmplifierMode vmMode2 = AmplifierMode.fromNumber(config.channelMask);
            AmplifierMode targetMode = vmMode2 == null ? AmplifierMode.DEFAULT_OFF : vmMode2;
            LoudnessSettings targetLoudness;

            if (targetMode == AmplifierMode.ON_DEVICE_MEDIA) {
                targetLoudness = config.outputBand;
                if (targetLoudness == null) targetLoudness = LoudnessSettings.DEFAULT_INSTANCE;
            } else {
                targetLoudness = config.inputBand;
                if (targetLoudness == null) targetLoudness = LoudnessSettings.DEFAULT_INSTANCE;
            }

            repository.sendAudiogramSettings(autoGain, targetLoudness);
        } else {
            boolean autoGain = config.autoGain;
            AmplifierMode vmMode2 = AmplifierMode.fromNumber(config.channelMask);
            AmplifierMode targetMode = vmMode2 == null ? AmplifierMode.DEFAULT_OFF : vmMode2;
            LoudnessSettings outputMediaModeSettings;

            // Without bypass, a new builder is merged from the active band, and band 0 and tuning
            // 0 are appended after the merged contents before the copy is sent.
            if (targetMode == AmplifierMode.ON_DEVICE_MEDIA) {
                LoudnessSettings activeOut = config.outputBand;
                if (activeOut == null) activeOut = LoudnessSettings.DEFAULT_INSTANCE;

                ProtoBuilder mediaBuilder = (ProtoBuilder) activeOut.dynamicMethod(5);
                mediaBuilder.mergeFrom(activeOut);

                LoudnessSettings baseOut = config.outputBand;
                if (baseOut == null) baseOut = LoudnessSettings.DEFAULT_INSTANCE;

                mediaBuilder.addBand((ChannelLoudness) baseOut.bands.get(0));

                LoudnessSettings tunedOut = config.outputBand;
                if (tunedOut == null) tunedOut = LoudnessSettings.DEFAULT_INSTANCE;

                mediaBuilder.addTuning((ChannelTuning) tunedOut.tunings.get(0));
                outputMediaModeSettings = (LoudnessSettings) mediaBuilder.build();
            } else {
                LoudnessSettings activeIn = config.inputBand;
                if (activeIn == null) activeIn = LoudnessSettings.DEFAULT_INSTANCE;

                ProtoBuilder micBuilder = (ProtoBuilder) activeIn.dynamicMethod(5);
                micBuilder.mergeFrom(activeIn);

                LoudnessSettings baseIn = config.inputBand;
                if (baseIn == null) baseIn = LoudnessSettings.DEFAULT_INSTANCE;

                micBuilder.addBand((ChannelLoudness) baseIn.bands.get(0));

                LoudnessSettings tunedIn = config.inputBand;
                if (tunedIn == null) tunedIn = LoudnessSettings.DEFAULT_INSTANCE;

                micBuilder.addTuning((ChannelTuning) tunedIn.tunings.get(0));
                outputMediaModeSettings = (LoudnessSettings) micBuilder.build();
            }

            repository.sendAudiogramSettings(autoGain, outputMediaModeSettings);
        }

        AmplifierMode storedMode = AmplifierMode.fromNumber(config.channelMask);
        if (storedMode == null) storedMode = AmplifierMode.DEFAULT_OFF;

        // The repository's mode drives the receiver and scheduler choices below.
        repository.currentMode = storedMode;

        // DEFAULT_OFF unregisters the receiver only if it is registered, then stops the power
        // monitor in either case.
        if (repository.currentMode == AmplifierMode.DEFAULT_OFF) {
            HeadsetReceiver receiver = repository.headsetReceiver;
            if (receiver.registered) {
                receiver.context.unregisterReceiver(receiver);
                receiver.registered = false;
            }
            receiver.powerMonitor.stop();
        } else if (!repository.headsetReceiver.registered) {
            final boolean isEnabled = true;
            HeadsetReceiver receiver = repository.headsetReceiver;
            receiver.registered = isEnabled;

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            filter.addAction(Intent.ACTION_POWER_CONNECTED);

            ReceiverUtil.register(receiver.context, receiver, filter);
        }

        AmplifierMode finalMode = repository.currentMode;
        AmplifierMode offMode = AmplifierMode.DEFAULT_OFF;

        // The scheduled flag makes these branches idempotent: one repeating task with no initial
        // delay and a 5 ms period exists while the mode is not DEFAULT_OFF, and it is stopped when
        // the mode returns to DEFAULT_OFF.
        if (finalMode == offMode && repository.scheduled) {
            repository.stopScheduler();
        } else if (finalMode != offMode && !repository.scheduled) {
            ScheduledExecutorService scheduler = repository.scheduler;
            DelayedAction action = new DelayedAction(repository, 10, null);

            repository.scheduledTask = scheduler.scheduleAtFixedRate(action, (long) 0, (long) 5, TimeUnit.MILLISECONDS);
            repository.scheduled = true;
        }
    }

    /**
     * Compares by identity against the current mode; an empty argument list returns false.
     */
    public final boolean isAppStateIn(AmplifierMode... states) {
        int length = states.length;
        for (int index = 0; index < length; ++index) {
            AmplifierMode next = states[index];
            if (this.appStateStatus.getValue() == next) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unboxes the stored state for each comparison; an empty argument list returns false.
     */
    public final boolean isMicrophoneTypeIn(int... types) {
        int length = types.length;
        for (int index = 0; index < length; ++index) {
            int next = types[index];
            if (((Integer) this.microphoneType.getValue()).intValue() == next) {
                return true;
            }
        }
        return false;
    }

    public final void setDebugLogging(boolean enabled) {
        // Sets the flag directly on the repository's stateStore, bypassing saveSettings and
        // preferences.
        repository.stateStore.debugLogging = enabled;
    }
}
