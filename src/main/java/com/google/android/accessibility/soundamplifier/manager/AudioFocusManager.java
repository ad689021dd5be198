package com.google.android.accessibility.soundamplifier.manager;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.annotation.IntDef;

import com.google.android.accessibility.soundamplifier.audio.EffectStateCallback;
import com.google.android.accessibility.soundamplifier.audio.wrapper.AudioManagerCompact;
import com.google.android.accessibility.soundamplifier.data.SharedPreferenceHelper;
import com.google.android.accessibility.soundamplifier.manager.AudioFocusManager.AudioFocusPlaybackController.AudioFocusState;
import com.google.android.accessibility.soundamplifier.utils.LogUtils;
import com.google.android.accessibility.soundamplifier.utils.PermissionUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Handles audio focus control. */
public final class AudioFocusManager {

  private static final String TAG = "AudioFocusManager";
  private final Context context;
  private final AudioManagerCompact audioManagerCompact;
  /**
   * Requests go through only from NO_AUDIO_FOCUS. While focus is held or transiently lost,
   * requestAudioFocus does nothing and returns false.
   */
  private int audioFocusState = AudioFocusState.NO_AUDIO_FOCUS;
  private final int focusType = AudioManager.AUDIOFOCUS_GAIN;
  private final int streamType = AudioManager.STREAM_MUSIC;
  private AudioFocusRequest focusRequest;
  /**
   * The same listener is registered by both request paths and passed to the pre-O abandon call,
   * which identifies the request by this listener.
   */
  final AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusChangeHolder();
  private final TelephonyManager telephonyManager;
  private final EffectStateCallback effectStateCallback;
  final AudioFocusPlaybackController audioFocusPlaybackController;

  /** Callback to control amplifier. */
  public interface AudioFocusPlaybackController {

    /** Starts the playback amplifier. */
    void play();

    /** Stops the playback amplifier. */
    void stop();

    /** Restores the amplifier after it was ducked. */
    void resume();

    /** Ducks the amplifier. */
    void duck();

    /** The audio focus of sound amplifier. */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
      AudioFocusState.NO_AUDIO_FOCUS,
      AudioFocusState.HAS_AUDIO_FOCUS,
      AudioFocusState.NO_AUDIO_FOCUS_LOSS_TRANSIENT
    })
    @interface AudioFocusState {
      int NO_AUDIO_FOCUS = 0;
      int HAS_AUDIO_FOCUS = 1;
      int NO_AUDIO_FOCUS_LOSS_TRANSIENT = -1;
    }
  }

  /** Listens to audio focus changed event. */
  class AudioFocusChangeHolder implements AudioManager.OnAudioFocusChangeListener {

    private boolean shouldResumeOnAudioFocusGain = false;
    private boolean shouldResumeVolume = false;

    @Override
    public void onAudioFocusChange(int focusChange) {
      LogUtils.i(TAG, "onAudioFocusChange: " + focusChange);
      // An active or ringing call overrides every focus change. Focus is dropped and the state
      // reset before the switch, and the resume flags are left as they are.
      if (isPhoneActivated(context)) {
        LogUtils.d(TAG, "Release the focus listener when phone call.");
        forceReleaseAudioFocus();
        return;
      }
      switch (focusChange) {
        case AudioManager.AUDIOFOCUS_GAIN:
        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
          audioFocusState = AudioFocusState.HAS_AUDIO_FOCUS;
          // Both flags can be set when a duck is followed by a transient loss. Volume is then
          // restored before playback restarts, and both flags are cleared either way.
          if (shouldResumeVolume) {
            audioFocusPlaybackController.resume();
          }
          if (shouldResumeOnAudioFocusGain) {
            audioFocusPlaybackController.play();
          }
          shouldResumeOnAudioFocusGain = false;
          shouldResumeVolume = false;
          break;
        case AudioManager.AUDIOFOCUS_LOSS:
        case AudioManager.AUDIOFOCUS_NONE:
          // With this preference set, a permanent loss is ignored. State, playback and the resume
          // flags all stay as they were.
          if (SharedPreferenceHelper.getBooleanOrFalse(context, "USE_MEDIA_ON_PHONE")) {
            return;
          }
          audioFocusState = AudioFocusState.NO_AUDIO_FOCUS;
          audioFocusPlaybackController.stop();
          shouldResumeOnAudioFocusGain = false;
          shouldResumeVolume = false;
          // This resets the state to NO_AUDIO_FOCUS and abandons the request, so a later
          // requestAudioFocus can succeed.
          forceReleaseAudioFocus();
          break;
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
          // The -1 state keeps requestAudioFocus from re-requesting until a gain arrives. It also
          // makes releaseAudioFocus keep focus while a headset is connected.
          audioFocusState = AudioFocusState.NO_AUDIO_FOCUS_LOSS_TRANSIENT;
          audioFocusPlaybackController.stop();
          shouldResumeOnAudioFocusGain = true;
          break;
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
          audioFocusState = AudioFocusState.NO_AUDIO_FOCUS_LOSS_TRANSIENT;
          audioFocusPlaybackController.duck();
          shouldResumeVolume = true;
          break;
        default:
          // An unknown value throws on the thread that delivers focus changes.
          throw new IllegalStateException("Illegal audio state: " + focusChange);
      }
    }
  }

  /**
   * Manages audio focus.
   *
   * @param context The context to get the audio service.
   * @param audioManagerCompact The compact audioManager.
   * @param audioFocusPlaybackController The playback controller of sound amplifier.
   * @param telephonyManager Handling telephony state.
   * @param effectStateCallback The sound amplifier state callback.
   */
  public AudioFocusManager(
      Context context,
      AudioManagerCompact audioManagerCompact,
      AudioFocusPlaybackController audioFocusPlaybackController,
      TelephonyManager telephonyManager,
      EffectStateCallback effectStateCallback) {
    this.context = context;
    this.audioManagerCompact = audioManagerCompact;
    this.audioFocusPlaybackController = audioFocusPlaybackController;
    this.telephonyManager = telephonyManager;
    this.effectStateCallback = effectStateCallback;

    // On O and above, one request object is built here and reused for both request and abandon.
    // Below O, focusRequest stays null and the listener-based calls are used instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      AudioAttributes.Builder audioAttributesBuilder =
          new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
              .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        audioAttributesBuilder.setAllowedCapturePolicy(
            AudioAttributes.ALLOW_CAPTURE_BY_NONE);
      }
      focusRequest =
          new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
              .setAudioAttributes(audioAttributesBuilder.build())
              .setAcceptsDelayedFocusGain(true)
              .setOnAudioFocusChangeListener(focusListener)
              .setWillPauseWhenDucked(true)
              .build();
    }
  }

  /**
   * Manages audio focus.
   *
   * @param context The context to get the audio service.
   * @param audioManagerCompact The compact audioManager.
   * @param audioFocusPlaybackController The playback controller of sound amplifier.
   * @param effectStateCallback The sound amplifier state callback.
   */
  public AudioFocusManager(
      Context context,
      AudioManagerCompact audioManagerCompact,
      AudioFocusPlaybackController audioFocusPlaybackController,
      EffectStateCallback effectStateCallback) {
    this(
        context,
        audioManagerCompact,
        audioFocusPlaybackController,
        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE),
        effectStateCallback);
  }

  /** Returns true if a request to gain focus was successful. */
  public final boolean requestAudioFocus() {
    LogUtils.d(TAG, "Request audio focus, the state is : " + audioFocusState);
    if (isPreparedRequest()) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        int requestResult = audioManagerCompact.requestAudioFocus(focusRequest);
        // A delayed grant counts as success. The state becomes HAS_AUDIO_FOCUS before the focus
        // actually arrives through the listener.
        if ((requestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
            || (requestResult
                == AudioManager.AUDIOFOCUS_REQUEST_DELAYED)) {
          audioFocusState = AudioFocusState.HAS_AUDIO_FOCUS;
          return true;
        }
        audioFocusState = AudioFocusState.NO_AUDIO_FOCUS;
        effectStateCallback.requestFocusFailed();
      } else {
        // Below O only an immediate grant counts as success. Otherwise the state stays
        // NO_AUDIO_FOCUS, and the method falls through to return false.
        int requestResult =
            audioManagerCompact.requestAudioFocus(focusListener, streamType, focusType);
        if (requestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
          audioFocusState = AudioFocusState.HAS_AUDIO_FOCUS;
          return true;
        }
      }
    }
    // False is also returned when focus is already held or lost transiently, or when no headset or
    // headphones are connected.
    return false;
  }

  /**
   * Releases the audio focus when a phone call is active, the focus is not lost transiently, or no
   * headphones or headsets are connected.
   */
  public void releaseAudioFocus() {
    LogUtils.d(TAG, "Release audio focus");
    // Focus is kept only during a transient loss, with no call active and a headset still
    // connected.
    if (isPreparedRelease()) {
      audioFocusState = AudioFocusState.NO_AUDIO_FOCUS;
      abandonAudioFocus();
    }
  }

  public int getAudioFocusState() {
    return audioFocusState;
  }

  /**
   * Callers set audioFocusState themselves, because this method only talks to the audio manager.
   */
  private void abandonAudioFocus() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      audioManagerCompact.abandonAudioFocusRequest(focusRequest);
    } else {
      audioManagerCompact.abandonAudioFocus(focusListener);
    }
  }

  /**
   * Returns true when there is no audio focus yet and the device has been connected any headsets or
   * headphones.
   */
  private boolean isPreparedRequest() {
    return audioFocusState == AudioFocusState.NO_AUDIO_FOCUS
        && audioManagerCompact.isHeadsetOrHeadphoneConnected();
  }

  /**
   * Returns true when phone is ringing, on call, the focus is not lost transiently, or no headset
   * is connected.
   */
  private boolean isPreparedRelease() {
    // The phone is ringing or call.
    if (isPhoneActivated(context)) {
      return true;
    }

    // Unless the focus is lost transiently, abandon the audio focus.
    if (audioFocusState != AudioFocusState.NO_AUDIO_FOCUS_LOSS_TRANSIENT) {
      return true;
    }

    // Disconnect the headset and stop the amplifier service, abandon the audio focus.
    return !audioManagerCompact.isHeadsetOrHeadphoneConnected();
  }

  /** Force to release the audio focus. */
  public void forceReleaseAudioFocus() {
    // This runs unconditionally, whatever the current state, call or headset.
    audioFocusState = AudioFocusState.NO_AUDIO_FOCUS;
    abandonAudioFocus();
  }

  /** Checks the phone's state is on call or ringing. */
  @SuppressWarnings("MissingPermission")
  private boolean isPhoneActivated(Context context) {
    // Without phone permission, getCallState is never queried and a call is treated as inactive.
    if (!PermissionUtils.isPhonePermissionsGranted(context)) {
      return false;
    }
    return inOffHookOrRinging(telephonyManager.getCallState());
  }

  private boolean inOffHookOrRinging(int phoneState) {
    return phoneState == TelephonyManager.CALL_STATE_OFFHOOK
        || phoneState == TelephonyManager.CALL_STATE_RINGING;
  }
}
