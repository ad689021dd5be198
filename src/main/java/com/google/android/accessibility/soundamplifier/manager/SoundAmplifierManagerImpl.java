/*
 * Runs one app-wide audio amplifier that takes sound from a microphone or from device media,
 * applies a tunable effect and plays it out. Most public calls post a message to one background
 * HandlerThread, and SoundAmplifierHandler does the real work there one message at a time. Start,
 * stop and restart first clear everything pending on that handler. The sound manager, sound
 * effect, audio focus manager, audio manager wrapper and four effect executors are created lazily
 * and kept in fields. Shared preferences hold the settings that choose the path (media or
 * microphone, phone or headset mic, linked or independent channels) and an ACTIVATE_STATUS flag.
 * Stream errors are acted on only after a delay, so a later normal status can cancel them;
 * initializeIfNecessary must run before the start and stop calls do anything.
 */
package com.google.android.accessibility.soundamplifier.manager;

import static com.google.android.accessibility.soundamplifier.utils.ExceptionUtils.checkNull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.accessibility.soundamplifier.R;
import com.google.android.accessibility.soundamplifier.audio.EffectStateCallback;
import com.google.android.accessibility.soundamplifier.audio.SoundEffect;
import com.google.android.accessibility.soundamplifier.audio.SoundEffectExecutor;
import com.google.android.accessibility.soundamplifier.audio.SoundEffectImpl;
import com.google.android.accessibility.soundamplifier.audio.SoundEffectMonoMediaType;
import com.google.android.accessibility.soundamplifier.audio.SoundEffectMonoMicrophoneType;
import com.google.android.accessibility.soundamplifier.audio.SoundEffectStereoMediaType;
import com.google.android.accessibility.soundamplifier.audio.SoundEffectStereoMicrophoneType;
import com.google.android.accessibility.soundamplifier.audio.SoundManager;
import com.google.android.accessibility.soundamplifier.audio.SoundManagerAAudioImpl;
import com.google.android.accessibility.soundamplifier.audio.wrapper.AudioDeviceInfoWrapper;
import com.google.android.accessibility.soundamplifier.audio.wrapper.AudioManagerCompact;
import com.google.android.accessibility.soundamplifier.common.IntentConstants;
import com.google.android.accessibility.soundamplifier.data.SharedPreferenceHelper;
import com.google.android.accessibility.soundamplifier.data.SoundSourceHelper;
import com.google.android.accessibility.soundamplifier.logging.SoundAmplifierLogger;
import com.google.android.accessibility.soundamplifier.ui.dialog.FailedMicRequestDialogActivity;
import com.google.android.accessibility.soundamplifier.utils.AudioSourceUtilsWrapper;
import com.google.android.accessibility.soundamplifier.utils.LogUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

/** Implementation of {@link SoundAmplifierManager}. */
public class SoundAmplifierManagerImpl
    implements SoundAmplifierManager,
        AudioFocusManager.AudioFocusPlaybackController,
        EffectStateCallback {

  private static final String TAG = "SoundAmplifierManagerImpl";
  /**
   * Debounce delay for the microphone-changed broadcast: a new request within 200 ms replaces the
   * pending one, so only the last request sends a broadcast.
   */
  private static final int CHANGED_AUDIO_SOURCE_MILLISECOND = 200;
  /**
   * Grace period used for all three stream-status error messages; an ALL_STREAM_NORMAL report
   * inside this window removes the pending error before it is handled.
   */
  private static final int SWITCHED_HEADPHONES_SOURCE_MILLISECOND = 3000;
  /**
   * Period of the noise-reduction timer: it re-posts itself every 100 ms, which queues about ten
   * pre-equalizer updates per second.
   */
  private static final int NOISE_REDUCTION_TIMER_MILLISECOND = 100;
  /**
   * Period of both effect-data timers; each tick queues one effect-data message for the
   * visualizer.
   */
  private static final int EFFECT_FREQUENCY_TIMER_MILLISECOND = 100;

  /**
   * Bundle key for the channel index carried by tone and boost messages.
   */
  static final String CHANNEL = "Channel";

  /**
   * Bundle keys for the boost and tone values read back in SoundAmplifierHandler.
   */
  static final String LOUDNESS = "Loudness";
  static final String TUNING = "Tuning";

  /**
   * Bundle keys for the input gain and the dB offset computed when setInputGain is called.
   */
  static final String INPUT_GAIN = "InputGain";
  static final String INPUT_GAIN_OFFSET = "InputGainOffset";

  private static final boolean USE_NATIVE_CODE_IMPLEMENT = true;

  /**
   * Lifecycle commands. They are always posted through clearAndSendMessageToHandler, so each one
   * discards all earlier queued work.
   */
  static final int START_SOUND_AMPLIFIER_USE_MICROPHONE_MESSAGE = 520;
  static final int START_SOUND_AMPLIFIER_USE_MEDIA_MESSAGE = 521;
  static final int STOP_SOUND_AMPLIFIER_MESSAGE = 522;
  static final int RESTART_SOUND_AMPLIFIER_USE_MICROPHONE_MESSAGE = 523;
  static final int RESTART_SOUND_AMPLIFIER_USE_MEDIA_MESSAGE = 524;
  static final int STOP_SOUND_AMPLIFIER_AND_KEEP_AUDIO_FOCUS_MESSAGE = 525;
  static final int STOP_SOUND_AMPLIFIER_AND_KEEP_SCO_BLUETOOTH_MESSAGE = 526;

  /**
   * Stream-error commands, posted with a delay by the AAudio status listener.
   */
  static final int AUDIO_RECORD_STREAM_ERROR_MESSAGE = 811;
  static final int AUDIO_PLAY_STREAM_ERROR_MESSAGE = 812;
  static final int AUDIO_DISCONNECTED_ERROR_AFTER_CLOSE_MESSAGE = 813;

  /**
   * Device and effect commands. Each removes only earlier messages with its own code, so it never
   * drops lifecycle work.
   */
  static final int SET_MICROPHONE_ON_PHONE_MESSAGE = 620;
  static final int SET_MICROPHONE_ON_HEADSET_MESSAGE = 621;
  static final int UPDATE_PRE_EQUALIZER_COEFFICIENTS_MESSAGE = 622;
  static final int BROADCAST_MICROPHONE_CHANGED = 623;
  static final int UPDATE_EFFECT_DATA_MESSAGE = 624;
  static final int UPDATE_AMPLIFIED_ON_DEVICE_DATA_MESSAGE = 625;

  /**
   * Effect-parameter commands. Tone and boost are deduplicated per channel, input gain globally.
   */
  static final int SET_INPUT_GAIN_MESSAGE = 720;
  static final int SET_BOOST_MESSAGE = 721;
  static final int SET_TONE_MESSAGE = 722;

  /**
   * Created together in getHandler and cleared together in releaseHandler. All queued work runs on
   * this thread's looper.
   */
  private HandlerThread handlerThread;
  private Handler handler;
  /**
   * Non-null from the moment a timer is started until it is stopped. The start methods use it to
   * avoid posting a second copy, and the stop methods need the same instance to remove it.
   */
  private Runnable noiseReductionRunnable;
  private Runnable frequencyUpdateRunnable;
  /**
   * Serializes stops, because stopSoundAmplifierImpl runs on the handler thread and also on the
   * caller's thread from releaseSoundAmplifier.
   */
  private final Object stopSoundAmplifierLock = new Object();
  /**
   * Set only while waiting for Bluetooth SCO to connect. It is cleared by
   * unregisterBluetoothScoReceiver.
   */
  BluetoothScoReceiver bluetoothScoReceiver;
  VolumeBroadcastReceiver volumeBroadcastReceiver;
  /**
   * Application context. It stays null until initializeIfNecessary runs, and most entry points
   * return early while it is null.
   */
  Context context;
  SoundEffect soundEffect;
  /**
   * Effect executors, built on first use and picked by getSoundEffectExecutor from the
   * media/microphone and independent/linked settings.
   */
  SoundEffectExecutor soundEffectStereoMediaType;
  SoundEffectExecutor soundEffectMonoMediaType;
  SoundEffectExecutor soundEffectStereoMicType;
  SoundEffectExecutor soundEffectMonoMicType;
  SoundManager soundManager;
  AudioFocusManager audioFocusManager;
  AudioManagerCompact audioManagerCompact;
  /**
   * Weak references, so the long-lived singleton does not keep a UI callback alive after its owner
   * is gone.
   */
  private WeakReference<VisualizeViewCallback> visualizeViewCallbackRef;
  private WeakReference<AudioFocusChangedCallback> audioFocusChangedCallbackRef;

  private SoundAmplifierManagerImpl() {}

  public static SoundAmplifierManagerImpl getInstance() {
    return SingletonHolder.instance;
  }

  /**
   * Holder idiom: the JVM builds the instance the first time getInstance touches this class, and
   * class initialization makes that creation thread-safe.
   */
  private static class SingletonHolder {
    private static final SoundAmplifierManagerImpl instance = new SoundAmplifierManagerImpl();
  }

  /**
   * Lazily builds the AAudio sound manager and wires in the stream-status listener.
   * disableAudioStream nulls the field on every stop, so the next start gets a fresh manager.
   */
  private SoundManager getSoundManager() {
    if (checkNull(soundManager)) {
      soundManager =
          new SoundManagerAAudioImpl(
              getAudioManagerCompact(), this::onAAudioStreamStatusChangedListener, this);
    }
    return soundManager;
  }

  /**
   * On first creation this calls updateDynamicsProcessingType, which calls back into this getter.
   * It does not recurse, because the field is already assigned by then.
   */
  private SoundEffect getSoundEffect() {
    if (checkNull(soundEffect)) {
      soundEffect = SoundEffectImpl.getInstance();
      updateDynamicsProcessingType();
    }
    return soundEffect;
  }

  /**
   * A call after releaseHandler starts a new thread and handler, so posting again after release
   * brings the worker back to life.
   */
  Handler getHandler() {
    if (checkNull(handler)) {
      handlerThread = new HandlerThread("HandlerThread");
      handlerThread.start();
      handler = new SoundAmplifierHandler(handlerThread.getLooper());
    }
    return handler;
  }

  /**
   * Quitting the thread discards its pending messages and timers. Clearing both fields lets the
   * next getHandler create a new pair.
   */
  void releaseHandler() {
    if (handlerThread != null) {
      handlerThread.quit();
      handlerThread = null;
    }
    handler = null;
  }

  // AAudio message
  void onAAudioStreamStatusChangedListener(@StreamStatus int streamStatus) {
    // Called by the sound manager with a StreamStatus value. A repeated error of the same kind
    // restarts its 3000 ms delay instead of queuing a second message, and any value outside the
    // four known ones throws.
    LogUtils.d(TAG, "Call from AAudio stream status changed listener: " + streamStatus);
    switch (streamStatus) {
      case StreamStatus.ALL_STREAM_NORMAL:
        // A normal status cancels any stream error reported within the last 3000 ms.
        getHandler().removeMessages(AUDIO_RECORD_STREAM_ERROR_MESSAGE);
        getHandler().removeMessages(AUDIO_PLAY_STREAM_ERROR_MESSAGE);
        getHandler().removeMessages(AUDIO_DISCONNECTED_ERROR_AFTER_CLOSE_MESSAGE);
        break;
      case StreamStatus.RECORD_STREAM_ERROR:
        clearAndSendMessageDelayedToHandler(
            AUDIO_RECORD_STREAM_ERROR_MESSAGE, SWITCHED_HEADPHONES_SOURCE_MILLISECOND);
        break;
      case StreamStatus.PLAY_STREAM_ERROR:
        clearAndSendMessageDelayedToHandler(
            AUDIO_PLAY_STREAM_ERROR_MESSAGE, SWITCHED_HEADPHONES_SOURCE_MILLISECOND);
        break;
      case StreamStatus.DISCONNECTED_ERROR_AFTER_CLOSE:
        clearAndSendMessageDelayedToHandler(
                AUDIO_DISCONNECTED_ERROR_AFTER_CLOSE_MESSAGE, SWITCHED_HEADPHONES_SOURCE_MILLISECOND);
        break;
      default:
        throw new IllegalArgumentException(
            "Get invalid StreamStatus when AAudio stream status changed.");
    }
  }

  /** Audio source switched! */
  private void handleAudioInputInvalid() {
    // Runs on the handler thread. The flag is cleared first so a later restart check will not
    // bring the amplifier back. stopSoundAmplifier then queues the stop after this message and
    // clears anything else still queued, and the failed-mic dialog is shown right away.
    SharedPreferenceHelper.setInt(context, "ACTIVATE_STATUS", 0);
    stopSoundAmplifier();
    showFailedMicRequestDialog(context);
  }

  /** Audio sink switched! */
  private void handleAudioOutputsInvalid() {
    // Same as the input case, but no dialog is shown.
    SharedPreferenceHelper.setInt(context, "ACTIVATE_STATUS", 0);
    stopSoundAmplifier();
  }

  /** The audio channel disconnect after it is close */
  private void handleDisconnectErrorAfterClose() {
    checkAndRestartSoundAmplifier();
  }

  private void checkAndRestartSoundAmplifier() {
    // ACTIVATE_STATUS is 1 only after play() started the amplifier, and 0 after stop or a stream
    // error. A restart happens only when the amplifier was active and a wired or USB device is
    // still connected; otherwise the flag is reset and a stop is queued.
    boolean shouldRestartSoundAmplifier =
            SharedPreferenceHelper.getInt(context, "ACTIVATE_STATUS", 0)
                    == 1;
    if (!shouldRestartSoundAmplifier) {
      return;
    }

    if (audioManagerCompact.isWiredOrUsbDeviceConnected()) {
      restartSoundAmplifier();
    } else {
      SharedPreferenceHelper.setInt(context, "ACTIVATE_STATUS", 0);
      stopSoundAmplifier();
    }
  }

  private void showFailedMicRequestDialog(Context context) {
    // The context here is the application context, not an activity, so FLAG_ACTIVITY_NEW_TASK is
    // required to launch the activity. The other flags keep the dialog out of recents and history.
    Intent intent = new Intent(context, FailedMicRequestDialogActivity.class);
    intent.addFlags(
        Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_CLEAR_TASK
            | Intent.FLAG_ACTIVITY_NO_HISTORY
            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
            | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    context.startActivity(intent);
  }

  @Override
  public void startSoundAmplifier() {
    // Picks the media or microphone start path from the stored sound source at the moment of the
    // call, not when the handler runs it.
    if (checkNull(context)) {
      LogUtils.v(TAG, "Start SoundAmplifier failed, not initialize before");
      return;
    }
    LogUtils.v(TAG, "Start SoundAmplifier.");
    clearAndSendMessageToHandler(
        isMediaAmplified()
            ? START_SOUND_AMPLIFIER_USE_MEDIA_MESSAGE
            : START_SOUND_AMPLIFIER_USE_MICROPHONE_MESSAGE);
  }

  @Override
  public void stopSoundAmplifier() {
    if (checkNull(context)) {
      LogUtils.v(TAG, "Stop SoundAmplifier failed, not initialize before");
      return;
    }
    LogUtils.v(TAG, "Stop SoundAmplifier.");
    // Full stop: releases audio focus, stops SCO, stops the effect, streams and receivers.
    clearAndSendMessageToHandler(STOP_SOUND_AMPLIFIER_MESSAGE);
  }

  @Override
  public void stopSoundAmplifierWithoutStopAudioFocus() {
    if (checkNull(context)) {
      LogUtils.v(TAG, "Stop SoundAmplifier without stop audio focus failed, not initialize before");
      return;
    }
    LogUtils.v(TAG, "Stop SoundAmplifier without stop audio focus.");
    // Same teardown as a full stop, except that audio focus is kept.
    clearAndSendMessageToHandler(STOP_SOUND_AMPLIFIER_AND_KEEP_AUDIO_FOCUS_MESSAGE);
  }

  @Override
  public void stopSoundAmplifierWithoutStopScoBluetooth() {
    if (checkNull(context)) {
      LogUtils.v(TAG, "Stop SoundAmplifier without stop sco failed, not initialize before");
      return;
    }
    LogUtils.v(TAG, "Stop SoundAmplifier without stop sco bluetooth.");
    // Same teardown as a full stop, except that Bluetooth SCO is left running.
    clearAndSendMessageToHandler(STOP_SOUND_AMPLIFIER_AND_KEEP_SCO_BLUETOOTH_MESSAGE);
  }

  @Override
  public void restartSoundAmplifier() {
    if (checkNull(context)) {
      LogUtils.v(TAG, "Restart SoundAmplifier failed, not initialize before");
      return;
    }
    LogUtils.v(TAG, "Restart SoundAmplifier.");
    // A restart is a single message, so the stop and the new start run back to back on the handler
    // thread with nothing in between.
    clearAndSendMessageToHandler(
        isMediaAmplified()
            ? RESTART_SOUND_AMPLIFIER_USE_MEDIA_MESSAGE
            : RESTART_SOUND_AMPLIFIER_USE_MICROPHONE_MESSAGE);
  }

  @Override
  public void releaseSoundAmplifier() {
    if (checkNull(context)) {
      LogUtils.v(TAG, "Release SoundAmplifier failed, not initialize before");
      return;
    }
    // Focus is force-released first. The stop then runs right away on the caller's thread, so it
    // finishes before releaseHandler quits the worker and drops any queued commands. Finally the
    // cached executors are dropped so later use builds new ones.
    getAudioFocusManager().forceReleaseAudioFocus();
    forceStopSoundAmplifier();
    releaseHandler();
    releaseSoundEffectExecutor();
  }

  @Override
  public void setTuning(int channel, float tone) {
    // Does not write the tone to preferences; getTuning reads a value stored elsewhere.
    Bundle bundle = new Bundle();
    bundle.putInt(CHANNEL, channel);
    bundle.putFloat(TUNING, tone);
    // Only a pending tone message for the same channel is dropped; the channel is the token.
    Message message = getHandler().obtainMessage(SET_TONE_MESSAGE, Integer.valueOf(channel));
    message.setData(bundle);
    // removeMessages compares the token by identity. This works because Integer.valueOf returns
    // the cached boxed instance for small values such as 0 and 1. The message obtained above is
    // not queued yet, so it is not removed here.
    getHandler().removeMessages(SET_TONE_MESSAGE, Integer.valueOf(channel));
    message.sendToTarget();
  }

  @Override
  public float getTuning(String tuning) {
    // Reads the preference stored under the given key, not the live effect. It returns 0.5 when
    // nothing was ever stored.
    return SharedPreferenceHelper.getFloat(
        context,
        tuning,
        0.5f);
  }

  @Override
  public void setLoudness(int channel, float boost) {
    Bundle bundle = new Bundle();
    bundle.putInt(CHANNEL, channel);
    bundle.putFloat(LOUDNESS, boost);
    // Same rule as tone: only the newest boost message per channel survives.
    Message message = getHandler().obtainMessage(SET_BOOST_MESSAGE, Integer.valueOf(channel));
    message.setData(bundle);
    getHandler().removeMessages(SET_BOOST_MESSAGE, Integer.valueOf(channel));
    message.sendToTarget();
  }

  @Override
  public float getLoudness(String loudness) {
    // Same as getTuning, but with a default of 0.2.
    return SharedPreferenceHelper.getFloat(
        context,
        loudness,
        0.2f);
  }

  @Override
  public void setSoundSource(int soundSource) {
    // Only stores the choice. It takes effect on the next start or restart, which reads it through
    // isMediaAmplified.
    SoundSourceHelper.setSoundSourceFromSp(context, soundSource);
  }

  @Override
  public boolean isDeviceMic() {
    return SoundSourceHelper.isDeviceMicFromSp(context);
  }

  @Override
  public boolean isMicAmplified() {
    return SoundSourceHelper.isMicAmplifiedFromSp(context);
  }

  @Override
  public boolean isMediaAmplified() {
    return SoundSourceHelper.isMediaAmplifiedFromSp(context);
  }

  @Override
  public void setInputGain(float inputGain) {
    // The dB offset is computed now, on the caller's thread, from the current media and
    // noise-reduction preferences. The bundle travels as msg.obj, not as message data, and the
    // handler reads it from there.
    Bundle bundle = new Bundle();
    bundle.putFloat(INPUT_GAIN, inputGain);
    bundle.putFloat(INPUT_GAIN_OFFSET, getInputGainOffsetCorrection());
    // Only the newest input gain survives, and it is applied to both channels.
    getHandler().removeMessages(SET_INPUT_GAIN_MESSAGE);
    getHandler().obtainMessage(SET_INPUT_GAIN_MESSAGE, bundle).sendToTarget();
  }

  @Override
  public void setMicrophoneOnPhone() {
    // Handled through getSoundManager, so it builds a sound manager if none exists yet.
    getHandler().removeMessages(SET_MICROPHONE_ON_PHONE_MESSAGE);
    getHandler().sendEmptyMessage(SET_MICROPHONE_ON_PHONE_MESSAGE);
  }

  @Override
  public void setMicrophoneOnHeadset() {
    getHandler().removeMessages(SET_MICROPHONE_ON_HEADSET_MESSAGE);
    getHandler().sendEmptyMessage(SET_MICROPHONE_ON_HEADSET_MESSAGE);
  }

  @Override
  public void initializeIfNecessary(Context context) {
    // Only the first context is kept, and it is reduced to the application context so the
    // singleton holds no activity. Later calls with another context are ignored.
    if (checkNull(this.context)) {
      this.context = context.getApplicationContext();
    }
  }

  @Override
  public void broadcastMicrophoneChanged() {
    // Debounced: two calls at 0 ms and 150 ms give a single broadcast at about 350 ms.
    clearAndSendMessageDelayedToHandler(
        BROADCAST_MICROPHONE_CHANGED, CHANGED_AUDIO_SOURCE_MILLISECOND);
  }

  private void clearAndSendMessageToHandler(int message) {
    // Removes every pending message and posted runnable on the handler, the periodic timers
    // included, before queuing the new command.
    getHandler().removeCallbacksAndMessages(null);
    getHandler().sendEmptyMessage(message);
  }

  private void clearAndSendMessageDelayedToHandler(int message, int delayMillis) {
    // Removes only messages with the same code, so calling again pushes the delay back without
    // touching other work.
    getHandler().removeMessages(message);
    getHandler().sendEmptyMessageDelayed(message, delayMillis);
  }

  private void startSoundAmplifierUseMediaImpl() {
    // The media path opens no record stream, requests no audio focus and starts no SCO. The
    // dynamics type is set before the effect starts so they match.
    updateDynamicsProcessingType();
    startLogAudio();
    enableSoundEffect();
  }

  private void startSoundAmplifierUseMicrophoneImpl() {
    // When a Bluetooth headset with SCO is present and SCO is off, this only starts SCO and
    // registers a receiver. BluetoothScoReceiver calls this method again once SCO reports
    // connected. When SCO is already on, the volume receiver is registered and the normal start
    // continues.
    if (getAudioManagerCompact().isBluetoothHeadsetOrHeadphoneConnected()
        && getAudioManagerCompact().isBluetoothScoAvailable()) {
      if (!getAudioManagerCompact().isBluetoothScoOn()) {
        getAudioManagerCompact().startBluetoothSco();
        registerBluetoothScoReceiver();
        return;
      } else {
        registerVolumeBroadcastReceiver();
      }
    }
    updateDynamicsProcessingType();
    // USE_MICROPHONE_ON_PHONE defaults to true, so the record/playback call gets 1 unless the
    // preference was set to false, in which case it gets 2.
    boolean usePhone =
        SharedPreferenceHelper.getBooleanOrTrue(context, "USE_MICROPHONE_ON_PHONE");
    getSoundManager().startAudioRecordPlayback(usePhone ? 1 : 2);
    startLogAudio();
    enableSoundEffect();
    // Audio focus is requested only after the streams and the effect are running.
    getAudioFocusManager().requestAudioFocus();
  }

  private void forceStopSoundAmplifier() {
    stopSoundAmplifierImpl();
  }

  private void stopSoundAmplifierImpl() {
    stopSoundAmplifierImpl(true /* shouldStopAudioFocus */, true /* shouldStopSco */);
  }

  private void stopSoundAmplifierImpl(boolean shouldStopAudioFocus, boolean shouldStopSco) {
    // Order matters here. Focus and SCO go first. Usage is logged while the effect still reports
    // its boost, tone and noise-reduction values. Then the effect and its timers stop, the streams
    // close and the receivers are unregistered.
    synchronized (stopSoundAmplifierLock) {
      if (shouldStopAudioFocus) {
        stopAudioFocus();
      }
      if (shouldStopSco) {
        getAudioManagerCompact().stopBluetoothSco();
      }
      endLogAudio();
      disableSoundEffect();
      disableAudioStream();
      unregisterVolumeBroadcastReceiver();
      // A stop while SCO is still connecting drops the start that its receiver would make.
      if (bluetoothScoReceiver != null) {
        unregisterBluetoothScoReceiver();
      }
    }
  }

  private void stopSoundAmplifierAndKeepAudioFocusImpl() {
    stopSoundAmplifierImpl(false /* shouldStopAudioFocus */, true /* shouldStopSco */);
  }

  private void stopSoundAmplifierAndKeepScoBluetoothImpl() {
    stopSoundAmplifierImpl(true /* shouldStopAudioFocus */, false /* shouldStopSco */);
  }

  private void restartSoundAmplifierUseMediaImpl() {
    stopSoundAmplifierImpl();
    startSoundAmplifierUseMediaImpl();
  }

  private void restartSoundAmplifierUseMicrophoneImpl() {
    stopSoundAmplifierImpl();
    startSoundAmplifierUseMicrophoneImpl();
  }

  private void registerBluetoothScoReceiver() {
    if (bluetoothScoReceiver == null) {
      bluetoothScoReceiver = new BluetoothScoReceiver(this);
      context.registerReceiver(
          bluetoothScoReceiver,
          new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
    }
  }

  private void unregisterBluetoothScoReceiver() {
    // Reached from BluetoothScoReceiver.onReceive and from a stop, when the field is set. Nulling
    // it lets the next SCO start register a fresh receiver.
    context.unregisterReceiver(bluetoothScoReceiver);
    bluetoothScoReceiver = null;
  }

  void registerVolumeBroadcastReceiver() {
    if (volumeBroadcastReceiver == null) {
      volumeBroadcastReceiver = new VolumeBroadcastReceiver(getAudioManagerCompact());
      context.registerReceiver(
          volumeBroadcastReceiver,
          new IntentFilter(VolumeBroadcastReceiver.VOLUME_CHANGED_ACTION));
    }
  }

  private void unregisterVolumeBroadcastReceiver() {
    if (volumeBroadcastReceiver != null) {
      context.unregisterReceiver(volumeBroadcastReceiver);
      volumeBroadcastReceiver = null;
    }
  }

  /**
   * Does nothing when no sound manager exists, for example after a media-path start or a second
   * stop. Nulling the field makes the next start build a new one.
   */
  private void disableAudioStream() {
    if (soundManager != null) {
      soundManager.stopAudioRecordPlayback();
      soundManager.releaseAudioSource();
      soundManager = null;
    }
  }

  private void updateDynamicsProcessingType() {
    // Passes 0 only when media amplification is selected and the device supports on-device audio;
    // every other combination passes 1.
    boolean amplifyDeviceMedia =
        isMediaAmplified() && AudioSourceUtilsWrapper.isSupportedAudioOnDevice();
    getSoundEffect()
        .setDynamicsProcessingType(
            amplifyDeviceMedia
                ? 0
                : 1);
  }

  /**
   * Requires context to be set, since the wrapper is built from it on first use.
   */
  private AudioManagerCompact getAudioManagerCompact() {
    if (checkNull(audioManagerCompact)) {
      audioManagerCompact = new AudioManagerCompact(context);
    }
    return audioManagerCompact;
  }

  private void startLogAudio() {
    // Prepares a new logging session, then records the preferred output device and the combined
    // headset and headphone count.
    SoundAmplifierLogger.getInstance().prepareLogAudioData();
    AudioDeviceInfoWrapper device = getAudioManagerCompact().getPreferredOutputDevice();
    int headsetNum = getAudioManagerCompact().getTotalHeadsetAndHeadphoneNum();
    SoundAmplifierLogger.getInstance().logAudioOutputDevice(device, headsetNum);
  }

  private void endLogAudio() {
    // Channel 0 and channel 1 boost and tone indexes are read from the effect, so this must run
    // before the effect is stopped.
    SoundAmplifierLogger.getInstance()
        .logAudioData(
            SoundSourceHelper.getSoundSourceFromSp(context),
            SharedPreferenceHelper.getBooleanOrFalse(
                context, "ADJUST_INDEPENDENTLY_SETTING_DATA"),
            getSoundEffect().getBoostIndex(0),
            getSoundEffect().getBoostIndex(1),
            getSoundEffect().getToneIndex(0),
            getSoundEffect().getToneIndex(1),
            getNoiseReductionFactor());
  }

  public void startNoiseReductionFactorAndRunnable() {
    // Applies the stored noise-reduction intensity (0.2 when unset) to the effect before the timer
    // starts using it.
    final float defaultNRLevel = SharedPreferenceHelper.getFloat(context, "NOISE_REDUCTION_INTENSITY", NoiseReductionEffectLevel.DEF_VALUE);
    getSoundEffect().setNoiseReductionFactor(defaultNRLevel);
    startNoiseReductionRunnable();
  }

  private void stopAudioFocus() {
    getAudioFocusManager().releaseAudioFocus();
  }

  /**
   * Each run only queues a pre-equalizer message and then re-posts itself. The timer keeps going
   * until removeCallbacks gets this same instance.
   */
  private Runnable createNoiseReductionTimer() {
    return new Runnable() {
      @Override
      public void run() {
        updatePreEqualizerCoefficients();
        getHandler()
            .postDelayed(this, NOISE_REDUCTION_TIMER_MILLISECOND);
      }
    };
  }

  /**
   * Media-path timer: it sends only the visualizer data message, with no energy computation.
   */
  private Runnable createAmplifiedOnDeviceFrequencyUpdateTimer() {
    return new Runnable() {
      @Override
      public void run() {
        getHandler()
            .sendEmptyMessage(UPDATE_AMPLIFIED_ON_DEVICE_DATA_MESSAGE);
        getHandler()
            .postDelayed(this, EFFECT_FREQUENCY_TIMER_MILLISECOND);
      }
    };
  }

  /**
   * Microphone-path timer: its message also makes the effect compute energy after the visualizer
   * data is read.
   */
  private Runnable createFrequencyUpdateTimer() {
    return new Runnable() {
      @Override
      public void run() {
        getHandler().sendEmptyMessage(UPDATE_EFFECT_DATA_MESSAGE);
        getHandler()
            .postDelayed(this, EFFECT_FREQUENCY_TIMER_MILLISECOND);
      }
    };
  }

  @Override
  public int getAudioFocusState() {
    return getAudioFocusManager().getAudioFocusState();
  }

  @Override
  public void startNoiseReductionRunnable() {
    // Returning early keeps a second start from running two timer copies at double the rate.
    if (noiseReductionRunnable != null) {
      return;
    }
    noiseReductionRunnable = createNoiseReductionTimer();
    getHandler().post(noiseReductionRunnable);
  }

  @Override
  public void stopNoiseReductionRunnable() {
    // Safe to call when no timer is running.
    if (checkNull(noiseReductionRunnable)) {
      return;
    }
    getHandler().removeCallbacks(noiseReductionRunnable);
    noiseReductionRunnable = null;
  }

  @Override
  public void updatePreEqualizerCoefficients() {
    getHandler().sendEmptyMessage(UPDATE_PRE_EQUALIZER_COEFFICIENTS_MESSAGE);
  }

  @Override
  public void setNoiseReductionFactor(float noiseReductionFactor) {
    getSoundEffect().setNoiseReductionFactor(noiseReductionFactor);
  }

  @Override
  public float getNoiseReductionFactor() {
    return getSoundEffect().getNoiseReductionFactor();
  }

  @Override
  public void startFrequencyUpdateRunnable() {
    // The timer type is fixed when it starts. Stale data messages of both kinds are removed first,
    // so a switch of source takes effect only after a stop and a new start.
    if (frequencyUpdateRunnable != null) {
      return;
    }
    cleanFrequencyUpdateMessage();
    if (isMediaAmplified()) {
      frequencyUpdateRunnable = createAmplifiedOnDeviceFrequencyUpdateTimer();
    } else {
      frequencyUpdateRunnable = createFrequencyUpdateTimer();
    }
    getHandler().post(frequencyUpdateRunnable);
  }

  @Override
  public void stopFrequencyUpdateRunnable() {
    if (checkNull(frequencyUpdateRunnable)) {
      return;
    }
    getHandler().removeCallbacks(frequencyUpdateRunnable);
    frequencyUpdateRunnable = null;
  }

  @Override
  public void setVisualizeViewCallback(VisualizeViewCallback visualizeViewCallback) {
    // Each call replaces the previous callback; only the latest one is notified.
    this.visualizeViewCallbackRef = new WeakReference<>(visualizeViewCallback);
  }

  @Override
  public void setAudioFocusChangedCallback(AudioFocusChangedCallback audioFocusChangedCallback) {
    this.audioFocusChangedCallbackRef = new WeakReference<>(audioFocusChangedCallback);
  }

  private void updateEffectFrequencyArray(
      float[] frequencyAverage,
      float[] rightGain,
      float[] leftGain,
      float[] rightRatioNR,
      float[] leftRatioNR) {
    // With no callback set, or with one already collected, the data is dropped and a warning is
    // logged.
    VisualizeViewCallback callback =
        checkNull(this.visualizeViewCallbackRef) ? null : this.visualizeViewCallbackRef.get();
    if (callback != null) {
      callback.updateEffectData(
          frequencyAverage, rightGain, leftGain, rightRatioNR, leftRatioNR);
    } else {
      LogUtils.w(TAG, "Frequency update callback not ready yet.");
    }
  }

  /**
   * Check the microphone is on phone or external device. If current shared preference is no any
   * external Microphone source, should reset to Microphone on phone..
   */
  private void broadcastMicrophoneChangedImpl() {
    // A null preferred input device counts as having no external mic. In that case the stored
    // choice is forced back to the phone mic, and the broadcast carries the phone or headphones
    // name that matches the result.
    AudioDeviceInfoWrapper audioDeviceInfoWrapper =
        getAudioManagerCompact().getPreferredInputDevice();
    boolean useMicrophoneOnPhone = shouldMicrophoneOnPhone(audioDeviceInfoWrapper != null);
    LocalBroadcastManager.getInstance(context)
        .sendBroadcast(
            new Intent(IntentConstants.ACTION_MICROPHONE_UPDATED)
                .putExtra(
                    "external_mic_name",
                    useMicrophoneOnPhone ? getPhoneMicName() : getWiredMicName()));
  }

  @Override
  public String getPhoneMicName() {
    return context.getResources().getString(R.string.phone_device);
  }

  @Override
  public String getWiredMicName() {
    return context.getResources().getString(R.string.headphones_device);
  }

  private void cleanFrequencyUpdateMessage() {
    getHandler().removeMessages(UPDATE_EFFECT_DATA_MESSAGE);
    getHandler().removeMessages(UPDATE_AMPLIFIED_ON_DEVICE_DATA_MESSAGE);
  }

  private boolean shouldMicrophoneOnPhone(boolean hasExternalMic) {
    // Side effect: with no external mic the preference is overwritten with true. The returned
    // value is the stored preference, which defaults to true.
    if (!hasExternalMic) {
      SharedPreferenceHelper.setBoolean(context, "USE_MICROPHONE_ON_PHONE", true);
    }
    return SharedPreferenceHelper.getBooleanOrTrue(
            context,
            "USE_MICROPHONE_ON_PHONE");
  }

  private AudioFocusManager getAudioFocusManager() {
    if (checkNull(audioFocusManager)) {
      // Built once with this manager passed as both callback arguments; needs context and the
      // audio manager wrapper.
      audioFocusManager = new AudioFocusManager(context, getAudioManagerCompact(), this, this);
    }
    return audioFocusManager;
  }

  private float getInputGainOffsetCorrection() {
    // Returns the dB offset for the current mode. Media on the phone gives 0. Otherwise the stored
    // noise-reduction level picks the tier: 0.7 or more gives 8, from 0.5 up to just under 0.7
    // gives 5, and the default 0.2 gives 0.
    if (SharedPreferenceHelper.getBooleanOrFalse(context, "USE_MEDIA_ON_PHONE")) {
      return InputGainOffset.MEDIA_ON_DEVICE;
    }

    final float currentNRLevel = SharedPreferenceHelper.getFloat(context, "NOISE_REDUCTION_INTENSITY", NoiseReductionEffectLevel.DEF_VALUE);
    if (currentNRLevel >= NoiseReductionEffectLevel.HIGH_NOISE_REDUCTION) {
      return InputGainOffset.MIC_HIGH_NOISE_REDUCTION;
    }

    if (currentNRLevel >= NoiseReductionEffectLevel.MEDIUM_NOISE_REDUCTION) {
      return InputGainOffset.MIC_MEDIUM_NOISE_REDUCTION;
    }

    return InputGainOffset.DEF_VALUE;
  }

  private void updateEffectData() {
    // With independent adjustment, effect data indexes 0 to 3 fill right gain, left gain, right NR
    // and left NR in that order. Otherwise only indexes 0 and 1 are read and both NR arrays are
    // null. getInstance() is this same singleton.
    boolean independentlyAdjust =
            SharedPreferenceHelper.getBooleanOrFalse(context, "ADJUST_INDEPENDENTLY_SETTING_DATA");
    if (independentlyAdjust) {
      updateEffectFrequencyArray(
          getInstance().getSoundEffect().getMagnitudeAverage(),
          getInstance()
              .getSoundEffect()
              .getEffectCoefficientData(0),
          getInstance()
              .getSoundEffect()
              .getEffectCoefficientData(1),
          getInstance()
              .getSoundEffect()
              .getEffectCoefficientData(2),
          getInstance()
              .getSoundEffect()
              .getEffectCoefficientData(3));
    } else {
      updateEffectFrequencyArray(
          getInstance().getSoundEffect().getMagnitudeAverage(),
          getInstance()
              .getSoundEffect()
              .getEffectCoefficientData(0),
          getInstance()
              .getSoundEffect()
              .getEffectCoefficientData(1),
          null,
          null);
    }
  }

  private void onAcquireAudioFocus() {
    // Notifies the UI only if the callback is set and still alive.
    AudioFocusChangedCallback audioFocusChangedCallback =
        checkNull(this.audioFocusChangedCallbackRef) ? null : this.audioFocusChangedCallbackRef.get();
    if (audioFocusChangedCallback != null) {
      audioFocusChangedCallback.focusGained();
    }
  }

  private void onReleaseAudioFocus() {
    // Mirror of onAcquireAudioFocus for focus loss.
    AudioFocusChangedCallback audioFocusChangedCallback =
        checkNull(this.audioFocusChangedCallbackRef) ? null : this.audioFocusChangedCallbackRef.get();
    if (audioFocusChangedCallback != null) {
      audioFocusChangedCallback.focusLoss();
    }
  }

  private SoundEffectExecutor getSoundEffectStereoMediaType() {
    // Each executor is built once, with the sound manager current at that moment, and kept until
    // releaseSoundEffectExecutor.
    if (soundEffectStereoMediaType == null) {
      soundEffectStereoMediaType = new SoundEffectStereoMediaType(context, getSoundManager());
    }
    return soundEffectStereoMediaType;
  }

  private SoundEffectExecutor getSoundEffectMonoMediaType() {
    if (soundEffectMonoMediaType == null) {
      soundEffectMonoMediaType = new SoundEffectMonoMediaType(context, getSoundManager());
    }
    return soundEffectMonoMediaType;
  }

  private SoundEffectExecutor getSoundEffectStereoMicrophoneType() {
    if (soundEffectStereoMicType == null) {
      soundEffectStereoMicType = new SoundEffectStereoMicrophoneType(context, getSoundManager());
    }
    return soundEffectStereoMicType;
  }

  private SoundEffectExecutor getSoundEffectMonoMicrophoneType() {
    if (soundEffectMonoMicType == null) {
      soundEffectMonoMicType = new SoundEffectMonoMicrophoneType(context, getSoundManager());
    }
    return soundEffectMonoMicType;
  }

  private void releaseSoundEffectExecutor() {
    // Drops only the references; the next getSoundEffectExecutor builds new instances.
    soundEffectStereoMediaType = null;
    soundEffectMonoMediaType = null;
    soundEffectStereoMicType = null;
    soundEffectMonoMicType = null;
  }

  SoundEffectExecutor getSoundEffectExecutor() {
    // Both preferences default to false. For example, media on and independent off gives the mono
    // media executor; both off give the mono microphone executor.
    boolean amplifyMedia = SharedPreferenceHelper.getBooleanOrFalse(context, "USE_MEDIA_ON_PHONE");
    boolean independentlyAdjust =
            SharedPreferenceHelper.getBooleanOrFalse(context, "ADJUST_INDEPENDENTLY_SETTING_DATA");
    return amplifyMedia
        ? getSoundEffectMediaType(independentlyAdjust)
        : getSoundEffectMicrophoneType(independentlyAdjust);
  }

  private SoundEffectExecutor getSoundEffectMediaType(boolean independentlyAdjust) {
    return independentlyAdjust
        ? getSoundEffectStereoMediaType()
        : getSoundEffectMonoMediaType();
  }

  private SoundEffectExecutor getSoundEffectMicrophoneType(boolean independentlyAdjust) {
    return independentlyAdjust
        ? getSoundEffectStereoMicrophoneType()
        : getSoundEffectMonoMicrophoneType();
  }

  @Override
  public void play() {
    // Does nothing until the audio manager wrapper exists, and starts only when a headset or
    // headphones are connected. The active flag is set to 1 so a later restart check can bring the
    // amplifier back.
    if (checkNull(audioManagerCompact)) {
      return;
    }

    if (audioManagerCompact.isHeadsetOrHeadphoneConnected()) {
      onAcquireAudioFocus();
      SharedPreferenceHelper.setInt(context, "ACTIVATE_STATUS", 1);
      startSoundAmplifier();
    }
  }

  @Override
  public void stop() {
    // The UI is told about focus loss first, then the active flag is cleared and a full stop is
    // queued.
    onReleaseAudioFocus();
    SharedPreferenceHelper.setInt(context, "ACTIVATE_STATUS", 0);
    stopSoundAmplifier();
  }

  @Override
  public void duck() {
    // Disable DPE effect
    getSoundEffect().setBoost(0, 0.0f);
    getSoundEffect().setBoost(1, 0.0f);
  }

  @Override
  public void resume() {
    // Initial DPE effect
    getSoundEffectExecutor().initMetricConfig(getSoundEffect());
  }

  @Override
  public void onSourceChanged(boolean isHeadphonesConnected) {
    LogUtils.d(TAG, "onSourceChanged:" + isHeadphonesConnected);
    // Sent through the local broadcast manager, so only receivers inside this app see it.
    LocalBroadcastManager.getInstance(context)
        .sendBroadcast(
            new Intent(IntentConstants.ACTION_HEADSET_PLUG)
                .putExtra("is_wired_mic_connected", isHeadphonesConnected));
  }

  @Override
  public void requestFocusFailed() {
    // A failed focus request is treated as a user stop: the active flag is cleared and everything
    // is torn down.
    stop();
  }

  @Override
  public void enableSoundEffect() {
    // The executor starts the effect, then the noise-reduction and visualizer timers start, and
    // finally the same dB correction is applied to channels 0 and 1.
    getSoundEffectExecutor().startSoundEffect(getSoundEffect());
    startNoiseReductionFactorAndRunnable();
    startFrequencyUpdateRunnable();
    // Input gain with dB correction to match with noise reduction degree.
    final float inputLevelCorrectionDb = getInputGainOffsetCorrection();
    getSoundEffect()
        .setInputLevelCorrectionDb(0, inputLevelCorrectionDb);
    getSoundEffect()
        .setInputLevelCorrectionDb(1, inputLevelCorrectionDb);
  }

  @Override
  public void disableSoundEffect() {
    // The effect is stopped before its timers are removed.
    getSoundEffect().stopSoundEffect();

    stopNoiseReductionRunnable();
    stopFrequencyUpdateRunnable();
  }

  /**
   * Static, so it holds no reference to an outer instance; it reaches the manager through
   * getInstance. Each case runs to completion before the next message, which keeps starts, stops
   * and parameter changes in order.
   */
  static class SoundAmplifierHandler extends Handler {

    SoundAmplifierHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case START_SOUND_AMPLIFIER_USE_MICROPHONE_MESSAGE:
          getInstance().startSoundAmplifierUseMicrophoneImpl();
          break;
        case START_SOUND_AMPLIFIER_USE_MEDIA_MESSAGE:
          getInstance().startSoundAmplifierUseMediaImpl();
          break;
        case STOP_SOUND_AMPLIFIER_MESSAGE:
          getInstance().stopSoundAmplifierImpl();
          break;
        case RESTART_SOUND_AMPLIFIER_USE_MICROPHONE_MESSAGE:
          getInstance().restartSoundAmplifierUseMicrophoneImpl();
          break;
        case RESTART_SOUND_AMPLIFIER_USE_MEDIA_MESSAGE:
          getInstance().restartSoundAmplifierUseMediaImpl();
          break;
        case STOP_SOUND_AMPLIFIER_AND_KEEP_AUDIO_FOCUS_MESSAGE:
          getInstance().stopSoundAmplifierAndKeepAudioFocusImpl();
          break;
        case STOP_SOUND_AMPLIFIER_AND_KEEP_SCO_BLUETOOTH_MESSAGE:
          getInstance().stopSoundAmplifierAndKeepScoBluetoothImpl();
          break;
        case AUDIO_RECORD_STREAM_ERROR_MESSAGE:
          getInstance().handleAudioInputInvalid();
          break;
        case AUDIO_PLAY_STREAM_ERROR_MESSAGE:
          getInstance().handleAudioOutputsInvalid();
          break;
        case AUDIO_DISCONNECTED_ERROR_AFTER_CLOSE_MESSAGE:
          getInstance().handleDisconnectErrorAfterClose();
          break;
        case SET_MICROPHONE_ON_PHONE_MESSAGE:
          getInstance().getSoundManager().setMicrophoneOnPhone();
          break;
        case SET_MICROPHONE_ON_HEADSET_MESSAGE:
          getInstance().getSoundManager().setMicrophoneOnHeadset();
          break;
        case BROADCAST_MICROPHONE_CHANGED:
          getInstance().broadcastMicrophoneChangedImpl();
          break;
        case SET_INPUT_GAIN_MESSAGE:
          // Input gain travels in msg.obj, while boost and tone use msg.getData(); a mismatch here
          // would throw a ClassCastException or read defaults.
          Bundle inputGainData = (Bundle) msg.obj;
          float inputGain = inputGainData.getFloat(INPUT_GAIN);
          getInstance()
              .getSoundEffect()
              .setInputLevel(0, inputGain);
          getInstance()
              .getSoundEffect()
              .setInputLevel(1, inputGain);
          float inputLevelCorrectionDb = inputGainData.getFloat(INPUT_GAIN_OFFSET);
          getInstance()
              .getSoundEffect()
              .setInputLevelCorrectionDb(0, inputLevelCorrectionDb);
          getInstance()
              .getSoundEffect()
              .setInputLevelCorrectionDb(1, inputLevelCorrectionDb);
          break;
        case SET_BOOST_MESSAGE:
          Bundle loudnessData = msg.getData();
          int focusIndex = loudnessData.getInt(CHANNEL);
          float boost = loudnessData.getFloat(LOUDNESS);
          getInstance().getSoundEffect().setBoost(focusIndex, boost);
          break;
        case SET_TONE_MESSAGE:
          Bundle tuningData = msg.getData();
          int fxIndex = tuningData.getInt(CHANNEL);
          float pitch = tuningData.getFloat(TUNING);
          getInstance().getSoundEffect().setTone(fxIndex, pitch);
          break;
        case UPDATE_PRE_EQUALIZER_COEFFICIENTS_MESSAGE:
          getInstance().getSoundEffect().updatePreEqualizerCoefficients();
          break;
        case UPDATE_EFFECT_DATA_MESSAGE:
          getInstance().updateEffectData();
          // The microphone path also updates energy after handing the current data to the
          // visualizer.
          getInstance().getSoundEffect().computeEnergy();
          break;
        case UPDATE_AMPLIFIED_ON_DEVICE_DATA_MESSAGE:
          getInstance().updateEffectData();
          break;
        default:
          // Unknown codes are only logged.
          LogUtils.w(TAG, "SoundAmplifierHandler receive message: " + msg.what);
      }
    }
  }

  /**
   * Registered only on the Bluetooth SCO microphone path. It keeps the SCO volume in step when the
   * music stream volume changes.
   */
  static final class VolumeBroadcastReceiver extends BroadcastReceiver {
    static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";
    private static final int STREAM_DEFAULT = -1;

    private final AudioManagerCompact audioManagerCompact;

    public VolumeBroadcastReceiver(AudioManagerCompact audioManagerCompact) {
      this.audioManagerCompact = audioManagerCompact;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      // A missing stream type reads as -1, which never equals STREAM_MUSIC, so such intents are
      // ignored.
      int streamType = intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, STREAM_DEFAULT);
      boolean isVolumeChanged =
          VOLUME_CHANGED_ACTION.equals(intent.getAction())
              && streamType == AudioManager.STREAM_MUSIC;
      if (isVolumeChanged) {
        audioManagerCompact.updateBluetoothScoVolume();
      }
    }
  }

  /**
   * Waits for SCO to connect, then finishes the microphone start. It is registered without a
   * scheduler, so onReceive and that start run on the main thread, not on the handler thread.
   */
  static final class BluetoothScoReceiver extends BroadcastReceiver {

    private final SoundAmplifierManagerImpl soundAmplifierManagerImpl;

    public BluetoothScoReceiver(SoundAmplifierManagerImpl soundAmplifierManagerImpl) {
      this.soundAmplifierManagerImpl = soundAmplifierManagerImpl;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      int scoState =
          intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_ERROR);
      // Ignore the sticky intent delivered when the receiver is registered.
      if (isInitialStickyBroadcast()) {
        LogUtils.i(TAG, "Ignoring initial sticky Bluetooth SCO update with state: " + scoState);
        return;
      }

      // Connected and disconnected both unregister the receiver, while connecting and error leave
      // it waiting. Any other state throws.
      switch (scoState) {
        case AudioManager.SCO_AUDIO_STATE_CONNECTED:
          LogUtils.i(TAG, "Bluetooth SCO connected");
          // The start runs first; the unregister afterwards clears the field so a later SCO start
          // can register again.
          soundAmplifierManagerImpl.startSoundAmplifierUseMicrophoneImpl();
          soundAmplifierManagerImpl.unregisterBluetoothScoReceiver();
          break;
        case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
          LogUtils.i(TAG, "Bluetooth SCO disconnected");
          soundAmplifierManagerImpl.unregisterBluetoothScoReceiver();
          break;
        case AudioManager.SCO_AUDIO_STATE_CONNECTING:
          LogUtils.i(TAG, "Bluetooth SCO connecting");
          break;
        case AudioManager.SCO_AUDIO_STATE_ERROR:
          LogUtils.i(TAG, "Bluetooth SCO error");
          break;
        default:
          throw new IllegalStateException("Illegal Bluetooth SCO state" + scoState);
      }
    }
  }

  @Retention(RetentionPolicy.SOURCE)
  @interface StreamStatus {
    int ALL_STREAM_NORMAL = 0;
    int RECORD_STREAM_ERROR = 1;
    int PLAY_STREAM_ERROR = 2;
    int DISCONNECTED_ERROR_AFTER_CLOSE = 3;
  }

  @Retention(RetentionPolicy.SOURCE)
  @interface InputGainOffset {
    float DEF_VALUE = 0.0f;

    /* Media on device. */
    float MEDIA_ON_DEVICE = 0.0f;

    float MIC_HIGH_NOISE_REDUCTION = 8.0f;
    float MIC_MEDIUM_NOISE_REDUCTION = 5.0f;
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface NoiseReductionEffectLevel {
    float DEF_VALUE = 0.2f;
    float LOW_NOISE_REDUCTION = 0.2f;
    float MEDIUM_NOISE_REDUCTION = 0.5f;
    float HIGH_NOISE_REDUCTION = 0.7f;
  }
}
