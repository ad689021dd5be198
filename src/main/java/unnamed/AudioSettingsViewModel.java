/*
 * Keeps the amplifier's user settings as LiveData and persists them to SharedPreferences. The
 * constructor loads the stored values into a ProtoPlaybackConfig and seeds the LiveData and
 * audiogram fields from it. Each setter updates one value and calls saveSettings, which rebuilds
 * the config, writes it back, and pushes mode, microphone route, noise reduction and the active
 * audiogram to AmplifierController2. Character-state changes, event codes and sample playback also
 * drive notifications and usage events through UsageLogger and EventDispatcher, timed with
 * Stopwatch. previousState and audioMode carry state between these calls, so the order of steps in
 * setCharacterState matters.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.android.accessibility.soundamplifier.audio.wrapper.AudioDeviceInfoWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class AudioSettingsViewModel extends AndroidViewModel {
    /**
     * Used while characterState is ON_DEVICE_MEDIA; setAudiogram and getActiveAudiogram pick
     * between this and defaultAudiogram by that test. Both are saved on every saveSettings.
     */
    private Audiogram mediaAudiogram;
    /**
     * Used in every state other than ON_DEVICE_MEDIA. Its curves are the only ones written to
     * encrypted preferences, and only when it is enabled.
     */
    private Audiogram defaultAudiogram;
    public final MutableLiveData adjustIndependently;
    /**
     * Only its gain is stored, under NOISE_REDUCTION_INTENSITY; a missing key loads as 0.9.
     */
    public GainSettings noiseReduction;

    /**
     * Stored as LOOKING_TO_LISTEN_STATUS (default true) and sent as the enabled flag of the noise
     * command 10.
     */
    public final MutableLiveData lookingToListen;
    public final MutableLiveData dynamicsProcessing;
    public final MutableLiveData characterState;
    public final MutableLiveData microphoneSource;
    public final AudioRouteManager deviceMonitor;
    public final MutableLiveData playState;
    /**
     * Not persisted; starts TRUE and is read only when logging camera type for event codes 0 and
     * 2.
     */
    public final MutableLiveData listenEnabled;
    public final MutableLiveData busy;
    /**
     * The most recent event code, starting at 0; setEventCode sets it at once, onEventCode posts
     * it.
     */
    public final MutableLiveData lastCode;
    public final MutableLiveData noiseMode;
    public final MutableLiveData volumeLevel;
    public final MutableLiveData processingMode;
    public final MutableLiveData lastIndex;
    public final MutableLiveData lastTag;
    private final UsageLogger usageLogger;
    public final AmplifierController2 controller;
    /**
     * The character state held before the latest setCharacterState change, starting as
     * DEFAULT_OFF. It picks the notification code, the audiogram logged by logActiveTime and
     * whether event code 0 logs camera type.
     */
    private CharacterState previousState;
    /**
     * 1 means no sample session has started; applyState sets 2 or 3 when playback starts (3 in
     * ON_DEVICE_MEDIA), and the stop branch logs with the matching audiogram.
     */
    private int audioMode;

    /**
     * Compares by identity with each argument in turn; called with no arguments it returns false.
     */
    public final boolean isCharacterIn(CharacterState... others) {
        for (CharacterState other : others) {
            if (characterState.getValue() == other) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unboxes lastCode on every comparison; lastCode starts at 0, so the value is set from
     * construction onward.
     */
    public final boolean isLastCodeIn(int... others) {
        for (int other : others) {
            if (((Integer) lastCode.getValue()).intValue() == other) {
                return true;
            }
        }
        return false;
    }

    /**
     * Follows the same ON_DEVICE_MEDIA test as setAudiogram, so it returns the curve that
     * setAudiogram last replaced in the current state.
     */
    public final Audiogram getActiveAudiogram() {
        CharacterState s = (CharacterState) characterState.getValue();
        return s == CharacterState.ON_DEVICE_MEDIA ? mediaAudiogram : defaultAudiogram;
    }

    /**
     * Sends command 14 and returns its result through Command.awaitResult only while the
     * controller is connected; otherwise it returns SoundProfile.DEFAULT_INSTANCE without
     * contacting the service.
     */
    public final SoundProfile getPlayerStatus() {
        AmplifierController2 c = controller;
        if (c.connected) {
            return (SoundProfile) Command.awaitResult(((SoundAmpManager) c.service.amplifier).sendCommand(14).result);
        }
        return SoundProfile.DEFAULT_INSTANCE;
    }

    public final void setLookingToListen(boolean value) {
        listenEnabled.setValue(value);
    }

    public final void setNoiseMode(EnrollmentState status) {
        // postValue lets any thread call this; resetNoiseMode is the setValue counterpart for the
        // main thread.
        noiseMode.postValue(status);
    }

    public final void setBusy(boolean value) {
        // Skips the set when the value is unchanged, so observers are not notified twice for the
        // same state.
        if (!busy.getValue().equals(value))
            busy.setValue(value);
    }

    public final void saveSettings() {
        // Gathers the current LiveData values and fields into a config. Each field also sets its
        // presence bit: 1 character, 2 microphone, 4 adjust, 8 looking, 16 dynamics, 64 default
        // audiogram, 128 media audiogram, 256 noise reduction.
        eva b = ProtoPlaybackConfig.DEFAULT_INSTANCE.n();
        CharacterState cs = (CharacterState) characterState.getValue();
        if (!b.b.F()) b.n();
        ProtoPlaybackConfig pb = (ProtoPlaybackConfig) b.b;
        pb.character = cs.number;
        pb.bitField |= 1;
        AudioRoute ms = (AudioRoute) microphoneSource.getValue();
        if (!b.b.F()) b.n();
        pb = (ProtoPlaybackConfig) b.b;
        pb.microphoneType = ms.number;
        pb.bitField |= 2;
        boolean ai = (Boolean) adjustIndependently.getValue();
        if (!b.b.F()) b.n();
        pb = (ProtoPlaybackConfig) b.b;
        pb.bitField |= 4;
        pb.adjustIndependently = ai;
        boolean lt = (Boolean) lookingToListen.getValue();
        if (!b.b.F()) b.n();
        pb = (ProtoPlaybackConfig) b.b;
        pb.bitField |= 8;
        pb.lookingToListen = lt;
        boolean dp = (Boolean) dynamicsProcessing.getValue();
        if (!b.b.F()) b.n();
        pb = (ProtoPlaybackConfig) b.b;
        pb.bitField |= 16;
        pb.dynamicsProcessing = dp;
        Audiogram da = defaultAudiogram;
        if (!b.b.F()) b.n();
        pb = (ProtoPlaybackConfig) b.b;
        // The audiograms and noise settings must be non-null here; the constructor guarantees this
        // by falling back to default instances.
        Objects.requireNonNull(da);
        pb.defaultAudiogram = da;
        pb.bitField |= 64;
        Audiogram ma = mediaAudiogram;
        if (!b.b.F()) b.n();
        pb = (ProtoPlaybackConfig) b.b;
        Objects.requireNonNull(ma);
        pb.mediaAudiogram = ma;
        pb.bitField |= 128;
        GainSettings nr = noiseReduction;
        if (!b.b.F()) b.n();
        pb = (ProtoPlaybackConfig) b.b;
        Objects.requireNonNull(nr);
        pb.noiseReduction = nr;
        pb.bitField |= 256;

        // From here on every value comes from savedConfig, not from the LiveData, so what is
        // written and what is sent to the controller are the same snapshot.
        ProtoPlaybackConfig savedConfig = (ProtoPlaybackConfig) b.k();
        AmplifierController2 c = controller;

        AudioSettingsReader ss = c.audioSettings;
        SharedPreferences prefs = ss.getPreferences();
        SharedPreferences.Editor editor = prefs.edit();

        // forNumber returns null for an unknown number, so the microphone falls back to
        // DEFAULT_PHONE before its number is stored.
        AudioRoute storedMic = AudioRoute.forNumber(savedConfig.microphoneType);
        Audiogram storedDefault = (savedConfig.defaultAudiogram != null) ? savedConfig.defaultAudiogram : Audiogram.DEFAULT_INSTANCE;
        Audiogram storedMedia = (savedConfig.mediaAudiogram != null) ? savedConfig.mediaAudiogram : Audiogram.DEFAULT_INSTANCE;
        GainSettings storedNoise = (savedConfig.noiseReduction != null) ? savedConfig.noiseReduction : GainSettings.DEFAULT_INSTANCE;

        editor.putInt("MICROPHONE_TYPE", (storedMic != null ? storedMic : AudioRoute.DEFAULT_PHONE).number)
                .putBoolean("ADJUST_INDEPENDENTLY_SETTING_DATA", savedConfig.adjustIndependently)
                .putBoolean("LOOKING_TO_LISTEN_STATUS", savedConfig.lookingToListen)
                .putBoolean("DYNAMICS_PROCESSING_EFFECT_STATUS", savedConfig.dynamicsProcessing)
                .putBoolean("KEY_ENABLED_AUDIOGRAM_PREFERENCE", storedDefault.enabled)
                .putFloat("NOISE_REDUCTION_INTENSITY", storedNoise.gain);

        // Channel 0 maps to the LEFT keys and 1 to the RIGHT keys, so both audiograms need at
        // least two points.
        int[] channels = new int[]{0, 1};
        for (int channel : channels) {
            editor.putFloat(channel == 0 ? "LEFT_LOUDNESS_SETTING_DATA" : "RIGHT_LOUDNESS_SETTING_DATA",
                            ((AudiogramPoint) storedDefault.points.get(channel)).loudness)
                    .putFloat(channel == 0 ? "LEFT_TUNING_SETTING_DATA" : "RIGHT_TUNING_SETTING_DATA",
                            ((AudiogramPoint) storedDefault.points.get(channel)).tuning)
                    .putFloat(channel == 0 ? "LEFT_LOUDNESS_ON_MEDIA_SETTING_DATA" : "RIGHT_LOUDNESS_ON_MEDIA_SETTING_DATA",
                            ((AudiogramPoint) storedMedia.points.get(channel)).loudness)
                    .putFloat(channel == 0 ? "LEFT_TUNING_ON_MEDIA_SETTING_DATA" : "RIGHT_TUNING_ON_MEDIA_SETTING_DATA",
                            ((AudiogramPoint) storedMedia.points.get(channel)).tuning);
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();

        // When the default audiogram is disabled, no curve gains are written, and earlier gains in
        // the encrypted preferences stay as they were.
        if (storedDefault.enabled) {
            SharedPreferences encPrefs = SoundSettingsPrefs.getEncryptedSharedPreferences(ss.context);
            SharedPreferences.Editor encEditor = encPrefs.edit();

            for (int channel : new int[]{0, 1}) {
                // One key per channel and frequency index, so each default curve needs at least as
                // many gains as AudioSettingsReader.frequencies.
                for (int idx = 0; idx < AudioSettingsReader.frequencies.size(); idx++) {
                    String key = ApiHelper.getAudiogramDataKey(channel, idx);
                    float value = ((ToneCurve) storedDefault.curves.get(channel)).gains.e(idx);
                    encEditor.putFloat(key, value);
                }
            }

            encEditor.apply();
        }

        // An unknown character number falls back to DEFAULT_OFF, the same fallback used for c.mode
        // below.
        CharacterState savedMode = CharacterState.forNumber(savedConfig.character);
        savedMode = (savedMode != null) ? savedMode : CharacterState.DEFAULT_OFF;
        c.applyMode(savedMode);

        AudioRoute savedRoute = AudioRoute.forNumber(savedConfig.microphoneType);
        savedRoute = (savedRoute != null) ? savedRoute : AudioRoute.DEFAULT_PHONE;
        // The route command 5 is queued only while connected; when disconnected the route is only
        // saved.
        if (c.connected) {
            CommandBuilder routeCommand = new CommandBuilder(5);
            routeCommand.route = savedRoute;
            ((SoundAmpManager) c.service.amplifier).enqueue(routeCommand);
        }

        // Noise reduction on/off is the lookingToListen flag, paired with the stored gain in
        // command 10.
        boolean noiseReductionOn = savedConfig.lookingToListen;

        float noiseIntensity = storedNoise.gain;
        if (c.connected) {
            CommandBuilder noiseCommand = new CommandBuilder(10);
            noiseCommand.enabled = noiseReductionOn;
            noiseCommand.volume = noiseIntensity;
            ((SoundAmpManager) c.service.amplifier).enqueue(noiseCommand);
        }

        // With independent adjustment the active audiogram is sent unchanged, media or default by
        // the saved character.
        if (savedConfig.adjustIndependently) {
            boolean dynamicsOn = savedConfig.dynamicsProcessing;
            CharacterState mode2 = CharacterState.forNumber(savedConfig.character);
            mode2 = (mode2 != null) ? mode2 : CharacterState.DEFAULT_OFF;
            Audiogram ag = (mode2 == CharacterState.ON_DEVICE_MEDIA)
                    ? storedMedia
                    : storedDefault;
            c.sendSettings(dynamicsOn, ag);
        } else {
            CharacterState mode3 = CharacterState.forNumber(savedConfig.character);
            mode3 = (mode3 != null) ? mode3 : CharacterState.DEFAULT_OFF;
            Audiogram source = (mode3 == CharacterState.ON_DEVICE_MEDIA)
                    ? storedMedia
                    : storedDefault;
            // Works on a copy built from source, so storedMedia and storedDefault are not changed
            // by the curve swap below.
            Audiogram.Builder ab = (Audiogram.Builder) source.a(5, null);
            ab.p(source);
            ab.r((AudiogramPoint) source.points.get(0));

            // Without independent adjustment the left curve is used for both channels.
            if (((Audiogram) ab.b).enabled) {
                CharacterState mode4 = CharacterState.forNumber(savedConfig.character);
                mode4 = (mode4 != null) ? mode4 : CharacterState.DEFAULT_OFF;
                // Chosen by the same test as source, so ag2 is the same audiogram source was
                // copied from.
                Audiogram ag2 = (mode4 == CharacterState.ON_DEVICE_MEDIA)
                        ? storedMedia
                        : storedDefault;
                ToneCurve tuning = (ToneCurve) ag2.curves.get(0);
                if (!ab.b.F()) ab.n();
                Audiogram a = (Audiogram) ab.b;
                Objects.requireNonNull(tuning);
                // The curves list is made mutable before set, and set(1, ...) needs at least two
                // curves.
                a.ensureCurvesIsMutable();
                a.curves.set(1, tuning);
            }

            Audiogram updated = (Audiogram) ab.k();
            c.sendSettings(savedConfig.dynamicsProcessing, updated);
        }

        CharacterState finalMode = CharacterState.forNumber(savedConfig.character);
        // Set after applyMode and the commands so that the battery and timer steps below read the
        // new mode.
        c.mode = (finalMode != null) ? finalMode : CharacterState.DEFAULT_OFF;
        if (c.mode == CharacterState.DEFAULT_OFF) {
            // In DEFAULT_OFF the receiver is unregistered and the notification cancelled; in any
            // other mode it is registered once.
            BatteryReceiver br = c.batteryReceiver;
            // The registered flag gates unregistering, because Android throws when a receiver that
            // is not registered is unregistered.
            if (br.registered) {
                br.context.unregisterReceiver(br);
                br.registered = false;
            }
            br.controller.cancelNotification();
        } else {
            BatteryReceiver br = c.batteryReceiver;
            if (!br.registered) {
                // The flag is set before registering, so a repeated save in the same mode skips
                // registration.
                br.registered = true;
                IntentFilter iFilter = new IntentFilter();
                iFilter.addAction("android.intent.action.BATTERY_CHANGED");
                iFilter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
                iFilter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
                ContextCompat.registerReceiver(br.context, br, iFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            }
        }
        // The running flag keeps at most one timer: it is cancelled on entering DEFAULT_OFF and
        // started once on leaving it, running DispatchTask every 5 ms from time 0.
        if (c.mode == CharacterState.DEFAULT_OFF && c.running) {
            c.cancelTimer();
        } else if (c.mode != CharacterState.DEFAULT_OFF && !c.running) {
            c.timerFuture = c.executor.scheduleAtFixedRate(
                    new DispatchTask(c, 0), 0L, 5L, TimeUnit.MILLISECONDS);
            c.running = true;
        }
    }

    /**
     * Publishes the sample's loop mode, queues command 6 with mode and path when connected, then
     * starts or ends a sample-listening session. An unknown loopMode number falls back to
     * DEFAULT_STOP and is treated as a stop.
     */
    public final void applyState(AudioSample s) {
        PlaybackLoopMode m = PlaybackLoopMode.forNumber(s.loopMode);
        m = (m != null) ? m : PlaybackLoopMode.DEFAULT_STOP;
        playState.setValue(m);

        AmplifierController2 ac = controller;
        PlaybackLoopMode mode = PlaybackLoopMode.forNumber(s.loopMode);
        mode = (mode != null) ? mode : PlaybackLoopMode.DEFAULT_STOP;
        String path = s.path;
        if (ac.connected) {
            CommandBuilder cb = new CommandBuilder(6);
            cb.playbackType = mode;
            cb.path = path;
            ((SoundAmpManager) ac.service.amplifier).enqueue(cb);
        }

        PlaybackLoopMode type = PlaybackLoopMode.forNumber(s.loopMode);
        type = (type != null) ? type : PlaybackLoopMode.DEFAULT_STOP;
        if (type == PlaybackLoopMode.DEFAULT_STOP) {
            // audioMode 1 means no session was started, so there is nothing to log.
            if (audioMode == 1) return;
            Audiogram ag = (audioMode == 3) ? mediaAudiogram : defaultAudiogram;

            UsageLogger al = usageLogger;
            boolean ltl = (Boolean) lookingToListen.getValue();
            boolean dyp = (Boolean) dynamicsProcessing.getValue();
            float nr = noiseReduction.gain;
            float pc = ((AudiogramPoint) ag.points.get(0)).loudness;
            float pt = ((AudiogramPoint) ag.points.get(0)).tuning;
            float lc = ((AudiogramPoint) ag.points.get(1)).loudness;
            float lt = ((AudiogramPoint) ag.points.get(1)).tuning;
            Stopwatch prev = al.previousSession;
            // previousSession is cleared after logging, so a second stop in a row logs nothing
            // even though audioMode keeps its value.
            if (prev == null) return;
            DurationTracker dt = new DurationTracker(prev, new Stopwatch());
            al.previousSession = null;
            EventDispatcher el = al.eventLogger;

            String modeName = ApiHelper.getNoiseSuppressionName(audioMode);
            el.sendSetting("sample_audio_amplifier_mode", modeName);
            el.logNoiseMatrices(nr);
            el.logNoiseReduction(ltl);
            el.logBoostSound(dyp);
            Bundle b = new Bundle();
            // The duration runs from the Stopwatch made at playback start to one made now.
            b.putString("duration_seconds", String.valueOf(dt.elapsed().getSeconds()));
            b.putString("sample_audio_amplifier_mode", ApiHelper.getNoiseSuppressionName(audioMode));
            el.sendEvent("sample_audio_active_time", b);
            el.logSoundEffect(ltl, dyp, nr, pc, pt, lc, lt);
        } else {
            boolean isMedia = isCharacterIn(CharacterState.ON_DEVICE_MEDIA);
            // Records which audiogram the session used, so the stop branch logs the matching curve
            // even if the state changes in between.
            audioMode = isMedia ? 3 : 2;
            usageLogger.previousSession = new Stopwatch();
        }
    }

    public final void setAmplifierConfig(AmplifierConfig value) {
        processingMode.postValue(value);
    }

    public final void setAdjustIndependently(boolean value) {
        // Saving right after the set makes the new value take effect on the controller and in
        // preferences immediately.
        adjustIndependently.setValue(value);
        saveSettings();
    }

    /** Noise reduction on or off: the lookingToListen flag, saved and sent with command 10. */
    public final void setNoiseReduction(boolean value) {
        lookingToListen.setValue(value);
        saveSettings();
    }

    /** Boost (dynamics processing) on or off, saved and sent with the audiogram. */
    public final void setDynamicsProcessing(boolean value) {
        dynamicsProcessing.setValue(value);
        saveSettings();
    }

    public final void setAudiogram(Audiogram ag) {
        // The audiogram replaces whichever curve matches the current state, then both are saved.
        CharacterState s = (CharacterState) characterState.getValue();
        if (s == CharacterState.ON_DEVICE_MEDIA) {
            mediaAudiogram = ag;
        } else {
            defaultAudiogram = ag;
        }
        saveSettings();
    }

    public final void resetNoiseMode(EnrollmentState status) {
        noiseMode.setValue(status);
    }

    public final void setMicrophoneSource(AudioRoute value) {
        microphoneSource.setValue(value);
        saveSettings();
        // After a microphone change any sample playback is stopped by applying a sample whose
        // loopMode is DEFAULT_STOP (bit 8 marks that field).
        eva sb = AudioSample.DEFAULT_INSTANCE.n();
        PlaybackLoopMode stop = PlaybackLoopMode.DEFAULT_STOP;
        if (!sb.b.F()) sb.n();
        AudioSample sample = (AudioSample) sb.b;
        sample.loopMode = stop.number;
        sample.bitField |= 8;
        applyState((AudioSample) sb.k());
    }

    public final void setReceiverFlag(boolean value) {
        controller.notificationHelper.headsUp = value;
    }

    public final void setCharacterState(CharacterState value) {
        int devType = 0;
        // Setting the state it already has does nothing, so no save, notification or logging
        // happens.
        if (isCharacterIn(value)) return;

        // previousState must be recorded before the set, because the notification choice,
        // setEventCode(0) and logActiveTime below read it.
        previousState = (CharacterState) characterState.getValue();
        characterState.setValue(value);
        saveSettings();

        // For ordinal 0, a notification is updated only when leaving a state other than
        // DEFAULT_OFF: 3 when leaving ON_DEVICE_MEDIA, otherwise 2. Ordinals 1 and 3 give 5,
        // ordinal 2 gives 6.
        switch (value.ordinal()) {
            case 0:
                if (previousState != CharacterState.DEFAULT_OFF) {
                    if (previousState == CharacterState.ON_DEVICE_MEDIA) {
                        controller.updateNotification(3);
                    } else {
                        controller.updateNotification(2);
                    }
                }
                break;
            case 1:
                controller.updateNotification(5);
                break;
            case 2:
                controller.updateNotification(6);
                break;
            case 3:
                controller.updateNotification(5);
                break;
        }

        // Each state change stops sample playback, resets the event code to 0 and clears
        // enrollment to NONE.
        eva sb = AudioSample.DEFAULT_INSTANCE.n();
        PlaybackLoopMode stop = PlaybackLoopMode.DEFAULT_STOP;
        if (!sb.b.F()) sb.n();
        AudioSample sample2 = (AudioSample) sb.b;
        sample2.loopMode = stop.number;
        sample2.bitField |= 8;
        applyState((AudioSample) sb.k());
        setEventCode(0);
        resetNoiseMode(EnrollmentState.NONE);

        UsageLogger logger = usageLogger;
        Bundle b2 = new Bundle();
        b2.putString("character", value.name());
        EventDispatcher events = logger.eventLogger;
        events.sendEvent("app_state", b2);

        // Each ordinal closes the previous session with its own mode index; index 1 also ends
        // timing, so the next change logs no duration.
        switch (value.ordinal()) {
            case 0:
                logActiveTime(1);
                boolean adjust = (Boolean) adjustIndependently.getValue();
                Bundle b3 = new Bundle();
                b3.putString("adjust_independently_value", Boolean.toString(adjust));
                events.sendEvent("adjust_independently", b3);

                AudioRoute ms = (AudioRoute) microphoneSource.getValue();
                Bundle b4 = new Bundle();
                String micName;
                // Only microphone ordinals 0 and 1 have names; any other ordinal throws.
                switch (ms.ordinal()) {
                    case 0:
                        micName = "DEVICE_MICROPHONE";
                        break;
                    case 1:
                        micName = "HEADSET_MICROPHONE";
                        break;
                    default:
                        throw new RuntimeException(null, null);
                }
                b4.putString("sound_source_name", micName);
                events.sendEvent("sound_source", b4);

                AudioRouteManager routeManager = deviceMonitor;
                // devType stays 0 when no wired input is found; the type checks are tried in order
                // wired, USB, Bluetooth, and an "unknown" result sends nothing.
                AudioDeviceInfoWrapper firstInput = routeManager.getFirstWiredInput();
                int totalCount = routeManager.getWiredInputs().size();
                if (firstInput != null) {
                    devType = firstInput.getType();
                }

                String descriptor = AudioRouteManager.isWiredType(devType)
                        ? "wiredHeadphones"
                        : AudioRouteManager.isUsbType(devType)
                        ? "usbDevices"
                        : AudioRouteManager.isBluetoothType(devType)
                        ? "bluetoothHeadphones"
                        : "unknown";
                if (!"unknown".contentEquals(descriptor)) {
                    events.sendSetting("audio_output_device_name", descriptor);
                    Bundle b5 = new Bundle();
                    b5.putString("device_name", descriptor);
                    b5.putInt("total_devices", totalCount);
                    events.sendEvent("audio_output_device", b5);
                }
                break;
            case 1:
                logActiveTime(2);
                break;
            case 2:
                logActiveTime(3);
                break;
            case 3:
                logActiveTime(4);
                break;
        }
    }

    /**
     * Same steps as setEventCode, but lastCode is posted, so it can be called off the main thread
     * and observers see the code later.
     */
    public final void onEventCode(int code) {
        usageLogger.logStateChange(code);
        applyModeEffects(code);
        lastCode.postValue(code);
        dispatchToController(code);
    }

    /**
     * Logging and side effects run before lastCode changes, so observers of lastCode see the code
     * after its effects.
     */
    public final void setEventCode(int code) {
        usageLogger.logStateChange(code);
        applyModeEffects(code);
        lastCode.setValue(code);
        dispatchToController(code);
    }

    /**
     * Code 8 closes the session with index 4 and stops there; codes 0, 2, 4, 5 and 6 have effects
     * below, and any other code has none.
     */
    private void applyModeEffects(int code) {
        if (code == 8) {
            logActiveTime(4);
            return;
        }
        switch (code) {
            case 0:
                // Camera type is logged on reset only when leaving LOOKING_TO_LISTEN, which
                // setCharacterState guarantees by setting previousState first.
                if (previousState == CharacterState.LOOKING_TO_LISTEN) {
                    usageLogger.logCameraType((Boolean) listenEnabled.getValue());
                }
                break;
            case 2:
                usageLogger.logCameraType((Boolean) listenEnabled.getValue());
                // Code 2 starts a new active-session Stopwatch in the logger.
                usageLogger.activeSession = new Stopwatch();
                break;
            case 4:
                usageLogger.logEnrollmentResult(2);
                break;
            case 5:
                usageLogger.logEnrollmentResult(3);
                break;
            case 6:
                usageLogger.logEnrollmentResult(1);
                logActiveTime(5);
                break;
        }
    }

    /**
     * Ends the current timed session, if any, and logs its duration and settings, then starts the
     * next session tagged with modeIndex. With no earlier session it only records progress and a
     * new start, so the first call logs nothing.
     */
    private void logActiveTime(int modeIndex) {
        CharacterState s = previousState;
        // previousState selects the audiogram, so the values logged are those of the state being
        // left.
        Audiogram ag = (s == CharacterState.ON_DEVICE_MEDIA)
                ? mediaAudiogram
                : defaultAudiogram;

        UsageLogger al = usageLogger;
        boolean ltl = (Boolean) lookingToListen.getValue();
        boolean dyp = (Boolean) dynamicsProcessing.getValue();
        float nr = noiseReduction.gain;
        float pc = ((AudiogramPoint) ag.points.get(0)).loudness;
        float pt = ((AudiogramPoint) ag.points.get(0)).tuning;
        float lc = ((AudiogramPoint) ag.points.get(1)).loudness;
        float lt = ((AudiogramPoint) ag.points.get(1)).tuning;

        Stopwatch currentSession = new Stopwatch();
        Stopwatch prevSession = al.lastSession;

        if (prevSession != null) {
            DurationTracker dt = new DurationTracker(prevSession, currentSession);
            Context context = al.context;

            Set<String> set = SoundSettingsPrefs.getStringSetSetting(context, new HashSet<>());
            ArrayList<Long> useSystemTimes = UsageLogger.parseLongs(new ArrayList<>(set));

            // A use counts toward the stored timestamps only when it lasted at least
            // MIN_USE_DURATION; shorter sessions are still logged below.
            if (dt.compareTo(UsageLogger.MIN_USE_DURATION) >= 0) {
                long nowSec = System.currentTimeMillis() / 1000L;
                useSystemTimes.add(nowSec);
            }

            // Keep only the three most recent usage timestamps.
            if (useSystemTimes.size() > 3) {
                useSystemTimes.remove(Collections.min(useSystemTimes));
            }

            ArrayList<String> toStore = new ArrayList<>();
            for (int idx = 0; idx < useSystemTimes.size(); idx++) {
                Long l = useSystemTimes.get(idx);
                toStore.add(l.toString());
            }

            // Stored as a set of strings, so duplicate timestamps in the same second collapse to
            // one.
            HashSet<String> s2 = new HashSet<>(toStore);
            SoundSettingsPrefs.getProtectedSharedPreferences(context, "AUDIO_SETTING_DATA").edit()
                    .putStringSet("USE_SYSTEM_TIME", s2).apply();

            Set<String> set2 = SoundSettingsPrefs.getStringSetSetting(context, new HashSet<>());
            SoundSettingsPrefs.setBooleanSetting(context, "HEAVY_USER", UsageLogger.hasRecentTimestamps(set2));

            EventDispatcher ed = al.eventLogger;
            String flag = Boolean.toString(UsageLogger.hasRecentTimestamps(set2));
            ed.sendSetting("heavy_user", flag);
            // progress is the mode index of the session being closed, set by the previous call.
            String nsm = ApiHelper.getNoiseSuppressionName(al.progress);
            ed.sendSetting("amplifier_mode", nsm);
            ed.logNoiseMatrices(nr);
            ed.logNoiseReduction(ltl);
            ed.logBoostSound(dyp);

            boolean isHeavyAgain = UsageLogger.hasRecentTimestamps(set2);
            Bundle hb = new Bundle();
            String heavyText = Boolean.toString(isHeavyAgain);
            hb.putString("is_heavy_user", heavyText);
            ed.sendEvent("heavy_user", hb);

            String sessionNoise = ApiHelper.getNoiseSuppressionName(al.progress);
            Bundle b6 = new Bundle();
            b6.putInt("value", (int) dt.elapsed().getSeconds());
            // Durations of Integer.MAX_VALUE seconds or more use the last bucket so the int cast
            // is not needed; otherwise ceilingEntry picks the bucket with the smallest key not
            // below the seconds, so 45 seconds falls in the first bucket whose key is 45 or more.
            String durGroup = (dt.elapsed().getSeconds() >= 2147483647L)
                    ? (String) DurationBuckets.DURATION_BUCKETS.lastEntry().getValue()
                    : (String) DurationBuckets.DURATION_BUCKETS.ceilingEntry((int) dt.elapsed().getSeconds()).getValue();
            b6.putString("duration_group", durGroup);
            b6.putString("amplifier_mode", sessionNoise);
            ed.sendEvent("mode_active_time", b6);

            ed.logSoundEffect(ltl, dyp, nr, pc, pt, lc, lt);
        }
        // The new index tags the next session; index 1 leaves no start time, so the next call only
        // records.
        al.progress = modeIndex;
        al.lastSession = modeIndex == 1 ? null : currentSession;
    }

    /**
     * Only codes 7 and 8 change the notification: 7 shows 7 and 8 shows 5.
     */
    private void dispatchToController(int code) {
        if (code == 7) {
            controller.updateNotification(7);
        } else if (code == 8) {
            controller.updateNotification(5);
        }
    }

    /**
     * Builds the initial config from stored preferences, then creates the LiveData from it. The
     * character always starts as DEFAULT_OFF, since it is not read from preferences.
     */
    public AudioSettingsViewModel(Application application, AmplifierController2 controller,
                                  UsageLogger usageLogger, AudioRouteManager deviceMonitor) {
        super(application);
        CharacterState defaultChar = CharacterState.DEFAULT_OFF;
        previousState = defaultChar;
        audioMode = 1;
        this.controller = controller;
        this.usageLogger = usageLogger;
        this.deviceMonitor = deviceMonitor;

        AudioSettingsReader reader = controller.audioSettings;
        SharedPreferences prefs = reader.getPreferences();
        eva b = ProtoPlaybackConfig.DEFAULT_INSTANCE.n();

        if (!b.b.F()) b.n();
        ProtoPlaybackConfig cfg = (ProtoPlaybackConfig) b.b;
        cfg.character = defaultChar.number;
        cfg.bitField |= 1;

        AudioRoute defaultMic = AudioRoute.DEFAULT_PHONE;
        // Missing keys fall back to DEFAULT_PHONE, adjust false, looking true, dynamics true and
        // noise gain 0.9.
        int micType = prefs.getInt("MICROPHONE_TYPE", defaultMic.number);
        AudioRoute storedRoute = AudioRoute.forNumber(micType);
        if (!b.b.F()) b.n();
        cfg = (ProtoPlaybackConfig) b.b;
        cfg.microphoneType = storedRoute.number;
        cfg.bitField |= 2;

        if (!b.b.F()) b.n();
        cfg = (ProtoPlaybackConfig) b.b;
        boolean adjustIndep = prefs.getBoolean("ADJUST_INDEPENDENTLY_SETTING_DATA", false);
        cfg.adjustIndependently = adjustIndep;
        cfg.bitField |= 4;

        if (!b.b.F()) b.n();
        cfg = (ProtoPlaybackConfig) b.b;
        boolean lookingState = prefs.getBoolean("LOOKING_TO_LISTEN_STATUS", true);
        cfg.lookingToListen = lookingState;
        cfg.bitField |= 8;

        if (!b.b.F()) b.n();
        cfg = (ProtoPlaybackConfig) b.b;
        boolean dynamicState = prefs.getBoolean("DYNAMICS_PROCESSING_EFFECT_STATUS", true);
        cfg.dynamicsProcessing = dynamicState;
        cfg.bitField |= 16;

        if (!b.b.F()) b.n();
        cfg = (ProtoPlaybackConfig) b.b;
        // The second argument selects the media curve (true) or the default curve (false).
        Audiogram defaultAg = reader.buildAudiogram(prefs, false);
        Objects.requireNonNull(defaultAg);
        cfg.defaultAudiogram = defaultAg;
        cfg.bitField |= 64;

        if (!b.b.F()) b.n();
        cfg = (ProtoPlaybackConfig) b.b;
        Audiogram mediaAg = reader.buildAudiogram(prefs, true);
        Objects.requireNonNull(mediaAg);
        cfg.mediaAudiogram = mediaAg;
        cfg.bitField |= 128;

        GainSettings noiseSettings = GainSettings.DEFAULT_INSTANCE;
        eva gb = noiseSettings.n();
        float volume = prefs.getFloat("NOISE_REDUCTION_INTENSITY", 0.9f);
        if (!gb.b.F()) gb.n();
        GainSettings gs = (GainSettings) gb.b;
        gs.bitField |= 1;
        gs.gain = volume;
        GainSettings nrSettings = (GainSettings) gb.k();
        if (!b.b.F()) b.n();
        cfg = (ProtoPlaybackConfig) b.b;
        Objects.requireNonNull(nrSettings);
        cfg.noiseReduction = nrSettings;
        cfg.bitField |= 256;

        // The LiveData below are seeded from this config, so the stored values and the initial UI
        // agree.
        ProtoPlaybackConfig pppc = (ProtoPlaybackConfig) b.k();

        CharacterState csInit = CharacterState.forNumber(pppc.character);
        csInit = (csInit != null) ? csInit : defaultChar;
        this.characterState = new MutableLiveData(csInit);
        AudioRoute routeInit = AudioRoute.forNumber(pppc.microphoneType);
        routeInit = (routeInit != null) ? routeInit : defaultMic;
        this.microphoneSource = new MutableLiveData(routeInit);
        this.listenEnabled = new MutableLiveData(Boolean.TRUE);
        boolean adjIndependent = pppc.adjustIndependently;
        this.adjustIndependently = new MutableLiveData(adjIndependent);
        Boolean lookingToListenValue = pppc.lookingToListen;
        this.lookingToListen = new MutableLiveData(lookingToListenValue);
        Boolean dynamicProcessingValue = pppc.dynamicsProcessing;
        this.dynamicsProcessing = new MutableLiveData(dynamicProcessingValue);

        Audiogram defaultAudiogramInit = pppc.defaultAudiogram;
        // Null audiograms fall back to default instances, which saveSettings relies on when it
        // requires them non-null.
        this.defaultAudiogram = (defaultAudiogramInit != null) ? defaultAudiogramInit : Audiogram.DEFAULT_INSTANCE;
        Audiogram mediaAudiogramInit = pppc.mediaAudiogram;
        this.mediaAudiogram = (mediaAudiogramInit != null) ? mediaAudiogramInit : Audiogram.DEFAULT_INSTANCE;
        GainSettings noiseReductionInit = pppc.noiseReduction;
        // The fallback is the plain default instance, not the 0.9 gain read above.
        this.noiseReduction = (noiseReductionInit != null) ? noiseReductionInit : noiseSettings;

        this.playState = new MutableLiveData(PlaybackLoopMode.DEFAULT_STOP);
        this.busy = new MutableLiveData(false);
        this.lastCode = new MutableLiveData(0);
        this.noiseMode = new MutableLiveData(EnrollmentState.NONE);
        // The engine's levels, the processing levels and the conversation-mode effect have no
        // value until the first one arrives, so their observers see only values of their type.
        this.volumeLevel = new MutableLiveData();
        this.processingMode = new MutableLiveData();
        this.lastIndex = new MutableLiveData();
        this.lastTag = new MutableLiveData(0);

        // Registers this model with the controller only after every field is set, so the
        // controller never sees a partly built model.
        controller.viewModel = this;
    }
}
