/*
 * Drives a native AAudio amplifier: it picks output and input device IDs through
 * AudioManagerCompact, pushes them into the amplifier, and turns processing on or off. The
 * amplifier instance is fetched lazily on first use and gets the stream-status listener at that
 * moment. The isPlaying flag mirrors the last enabled state sent to the amplifier and gates
 * starting, stopping and microphone switches. A microphone switch while playing stops the stream,
 * changes the recording device and restarts it, with the effect callback disabling the effect
 * around the restart.
 */
package com.google.android.accessibility.soundamplifier.audio;

import android.media.AudioDeviceInfo;
import android.util.Log;

import com.google.android.accessibility.soundamplifier.audio.wrapper.AudioDeviceInfoWrapper;
import com.google.android.accessibility.soundamplifier.audio.wrapper.AudioManagerCompact;
import com.google.android.accessibility.soundamplifier.utils.ExceptionUtils;

/** A native AAudio implementation of the sound manager interface. */
public class SoundManagerAAudioImpl implements SoundManager {
  private static final String TAG = "SoundManagerAAudioImpl";
  /**
   * Marker for no device; IDs at or below zero are never pushed to the amplifier, so this value
   * leaves the current device unchanged.
   */
  private static final int DEVICE_INVALID_ID = -1;

  private final AudioManagerCompact audioManagerCompact;
  private final AAudio.OnAAudioStreamStatusChangedListener onAAudioStreamStatusChangedListener;
  private final EffectStateCallback effectStateCallback;

  // The sound amplifier instance.
  AAudio soundAmplifier;
  // Whether the sound is playing.
  private boolean isPlaying = false;
  private final Object audioLock = new Object();

  public SoundManagerAAudioImpl(
      AudioManagerCompact audioManagerCompact,
      AAudio.OnAAudioStreamStatusChangedListener onAAudioStreamStatusChangedListener,
      EffectStateCallback effectStateCallback) {
    this.audioManagerCompact = audioManagerCompact;
    this.onAAudioStreamStatusChangedListener = onAAudioStreamStatusChangedListener;
    this.effectStateCallback = effectStateCallback;
    Log.v(TAG, "Creating native Sound Amplifier");
  }

  /**
   * Fetches and initializes the singleton on first use. The listener call re-enters this method,
   * but the field is already set by then, so it returns at once.
   */
  private AAudio getSoundAmplifier() {
    if (ExceptionUtils.checkNull(soundAmplifier)) {
      soundAmplifier = SoundAmplifierAAudio.getInstance();
      soundAmplifier.initializeIfNecessary();
      setStreamStatusChangedListener(onAAudioStreamStatusChangedListener);
    }
    return soundAmplifier;
  }

  private boolean isPlaying() {
    return isPlaying;
  }

  @Override
  public void startAudioRecordPlayback(int micResource) {
    if (isPlaying()) {
      Log.w(TAG, "startAudioRecordPlayback already playing");
      return;
    }
    AudioDeviceInfoWrapper playbackDevice = audioManagerCompact.getPreferredOutputDevice();
    if (ExceptionUtils.checkNull(playbackDevice)) {
      Log.w(TAG, "startAudioRecordPlayback failed to find wired device");
      return;
    }
    int correspondInputDeviceId = audioManagerCompact.getCorrespondInputDeviceId(playbackDevice);
    // The headset mic is used only when the caller did not ask for the phone mic and the output
    // has a matching input; e.g. HEADSET with a wired headset lacking a mic falls back to the
    // built-in mic ID.
    boolean hasMicrophoneOnHeadset =
        micResource != MicResource.PHONE && correspondInputDeviceId != DEVICE_INVALID_ID;
    AudioDeviceInfoWrapper internalDevice = audioManagerCompact.getBuiltInInputDevice();
    int internalDeviceId = (internalDevice == null ? DEVICE_INVALID_ID : internalDevice.getId());

    // Reports whether the output has its own mic, whichever mic was requested.
    effectStateCallback.onSourceChanged(correspondInputDeviceId != DEVICE_INVALID_ID);

    setRecordingDeviceId(
        hasMicrophoneOnHeadset ? correspondInputDeviceId : internalDeviceId);
    setPlaybackDeviceId(playbackDevice.getId());
    // Bluetooth SCO mode is turned on only when the chosen output is an SCO device and is cleared
    // otherwise.
    setBtScoEnabled(playbackDevice.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO);
    startProcessing();
  }

  @Override
  public void stopAudioRecordPlayback() {
    stopProcessing();
  }

  @Override
  public int getTrackSessionId() {
    return getSessionId();
  }

  @Override
  public void setMicrophoneOnPhone() {
    AudioDeviceInfoWrapper internalDevice = audioManagerCompact.getBuiltInInputDevice();
    final int deviceId =
        ExceptionUtils.checkNull(internalDevice) ? DEVICE_INVALID_ID : internalDevice.getId();
    updateRecordingDevice(deviceId);
  }

  @Override
  public void setMicrophoneOnHeadset() {
    AudioDeviceInfoWrapper playbackDevice = audioManagerCompact.getPreferredOutputDevice();
    if (ExceptionUtils.checkNull(playbackDevice)) {
      Log.w(TAG, "setMicrophoneOnHeadset failed to find wired device");
      return;
    }

    int correspondInputDeviceId = audioManagerCompact.getCorrespondInputDeviceId(playbackDevice);
    // If the output has no matching input the ID is -1, so the restart below keeps the previous
    // recording device.
    effectStateCallback.onSourceChanged(correspondInputDeviceId != DEVICE_INVALID_ID);
    updateRecordingDevice(correspondInputDeviceId);
  }

  /**
   * Does nothing unless playing. The effect is disabled before the stream stops and re-enabled
   * only after it restarts with the new device.
   */
  private void updateRecordingDevice(int deviceId) {
    if (ExceptionUtils.checkNull(audioManagerCompact)) {
      Log.e(TAG, "audioManagerCompact is null.");
      return;
    }

    if (!isPlaying()) {
      Log.e(TAG, "Sound amplifier is not playing.");
      return;
    }
    effectStateCallback.disableSoundEffect();
    stopProcessing();
    setRecordingDeviceId(deviceId);
    startProcessing();
    effectStateCallback.enableSoundEffect();
  }

  private void stopProcessing() {
    Log.v(TAG, "Stop the sound amplifier process.");
    // Skipped when not playing, so repeated stops send nothing to the amplifier.
    if (isPlaying) {
      setEnabled(false);
    }
  }

  private void startProcessing() {
    Log.v(TAG, "Start the sound amplifier process.");
    setEnabled(true);
  }

  private int getSessionId() {
    return getSoundAmplifier().getSessionId();
  }

  private void setRecordingDeviceId(int deviceId) {
    if (deviceId > 0) {
      getSoundAmplifier().setRecordingDeviceId(deviceId);
    }
  }

  private void setPlaybackDeviceId(int deviceId) {
    if (deviceId > 0) {
      getSoundAmplifier().setPlaybackDeviceId(deviceId);
    }
  }

  private void setEnabled(boolean isEnabled) {
    // The native call and the flag change happen under one lock so isPlaying matches the state
    // last sent.
    synchronized (audioLock) {
      getSoundAmplifier().setEnabled(isEnabled);
      isPlaying = isEnabled;
    }
  }

  private void setBtScoEnabled(boolean isEnabled) {
    getSoundAmplifier().setBtScoEnabled(isEnabled);
  }

  private void setStreamStatusChangedListener(
      AAudio.OnAAudioStreamStatusChangedListener onAAudioStreamStatusChangedListener) {
    getSoundAmplifier().setStreamStatusChangedListener(onAAudioStreamStatusChangedListener);
  }

  @Override
  public void releaseAudioSource() {
    stopProcessing();
    // If no amplifier was fetched yet, getSoundAmplifier creates and initializes one just before
    // it is closed.
    getSoundAmplifier().close();
  }
}
