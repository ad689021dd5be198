/*
 * Pauses and resumes sound amplification around camera use, checking call state before resuming,
 * but only while media is not being amplified. start registers a preference listener and then,
 * unless media is amplified, the phone and camera detectors; stop removes them in the reverse
 * order. When the USE_MEDIA_ON_PHONE preference changes, the detectors are registered or
 * unregistered to match isMediaAmplified. The camera callbacks write ACTIVATE_STATUS (2 on
 * pausing, 1 on resuming) and stop or start the amplifier.
 */
package com.google.android.accessibility.soundamplifier.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.google.android.accessibility.soundamplifier.audio.wrapper.AudioManagerCompact;
import com.google.android.accessibility.soundamplifier.config.UserConfig;
import com.google.android.accessibility.soundamplifier.data.SharedPreferenceHelper;
import com.google.android.accessibility.soundamplifier.manager.CameraStateChangedCallback;
import com.google.android.accessibility.soundamplifier.manager.CameraStateDetector;
import com.google.android.accessibility.soundamplifier.manager.PhoneCallDetector;
import com.google.android.accessibility.soundamplifier.manager.SoundAmplifierManager;

public class HostedRegisterStatesInterpreter implements CameraStateChangedCallback {
  private final Context context;
  private final SharedPreferences activityListeningSp;
  private final PhoneCallDetector phoneCallDetector;
  private final CameraStateDetector cameraStateDetector;
  private final SoundAmplifierManager soundAmplifierManager;
  /**
   * Built lazily on the first camera callback and shares the lazily created AudioManagerCompact.
   */
  private UserConfig userConfig;
  AudioManagerCompact audioManagerCompact;
  /**
   * Kept in a field so that the same instance is passed to both register and unregister.
   * SharedPreferences holds its listeners weakly, so this reference also keeps the listener alive.
   */
  private final SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeObserver =
      (sharedPreferences, key) -> {
        // Changes to any other key are ignored.
        if ("USE_MEDIA_ON_PHONE".equals(key)) {
          updateListenerStatus();
        }
      };

  public HostedRegisterStatesInterpreter(Context context,
                                         SharedPreferences activityListeningSp,
                                         PhoneCallDetector phoneCallDetector,
                                         CameraStateDetector cameraStateDetector, SoundAmplifierManager soundAmplifierManager) {
    this.context = context;
    this.activityListeningSp = activityListeningSp;
    this.phoneCallDetector = phoneCallDetector;
    this.cameraStateDetector = cameraStateDetector;
    this.soundAmplifierManager = soundAmplifierManager;
  }
  public void start() {
    registerSharedPreferenceChangeListener();
    maybeStartDetector();
  }

  public void stop() {
    maybeStopDetector();
    unregisterSharedPreferenceChangeListener();
  }

  @Override
  public void onCameraOpened() {
    // Only an active amplifier is paused, and the status is recorded as 2 before the amplifier is
    // stopped.
    if (getUserConfig().isActivated()) {
      SharedPreferenceHelper.setInt(
              context, "ACTIVATE_STATUS", 2);
      soundAmplifierManager.stopSoundAmplifierWithoutStopAudioFocus();
    }
  }

  @Override
  public void onCameraClosed() {
    // Resumes only when the amplifier was paused and no call is in progress. For example, if the
    // camera closes during a call, the amplifier stays paused.
    if (getUserConfig().isSuspended() && callStatusIsIdle()) {
      SharedPreferenceHelper.setInt(context, "ACTIVATE_STATUS", 1);
      soundAmplifierManager.startSoundAmplifier();
    }
  }

  /**
   * Idle needs both conditions: the last telephony state is CALL_STATE_IDLE and the manager's
   * audio focus state is not -1.
   */
  private boolean callStatusIsIdle() {
    return phoneCallDetector.getLastCallState() == TelephonyManager.CALL_STATE_IDLE
        && soundAmplifierManager.getAudioFocusState() != -1;
  }

  private UserConfig getUserConfig() {
    if (userConfig == null) {
      userConfig = new UserConfig(context, getAudioManager());
    }
    return userConfig;
  }

  private AudioManagerCompact getAudioManager() {
    if (audioManagerCompact == null) {
      audioManagerCompact = new AudioManagerCompact(context);
    }

    return audioManagerCompact;
  }

  private void registerSharedPreferenceChangeListener() {
    activityListeningSp.registerOnSharedPreferenceChangeListener(sharedPreferenceChangeObserver);
  }

  private void unregisterSharedPreferenceChangeListener() {
    activityListeningSp.unregisterOnSharedPreferenceChangeListener(sharedPreferenceChangeObserver);
  }

  /**
   * While media is amplified the phone and camera detectors are not registered at all.
   */
  private void maybeStartDetector() {
    if (soundAmplifierManager.isMediaAmplified()) {
      return;
    }

    registerListeners();
  }

  /**
   * The camera callback is registered first, then this object is set as the receiver of its
   * events.
   */
  private void registerListeners() {
    phoneCallDetector.startListenPhoneState();
    cameraStateDetector.registerCameraStatesCallback();
    cameraStateDetector.setCameraStateChangedCallback(this);
  }

  /**
   * The reverse of registerListeners: the receiver is cleared before the camera callback is
   * unregistered.
   */
  private void unregisterListeners() {
    phoneCallDetector.stopListenPhoneState();
    cameraStateDetector.setCameraStateChangedCallback(null);
    cameraStateDetector.unregisterCameraStatesCallback();
  }

  /**
   * Uses the same check as maybeStartDetector, so stop only removes detectors that start would
   * have added under the same media state.
   */
  private void maybeStopDetector() {
    if (soundAmplifierManager.isMediaAmplified()) {
      return;
    }
    unregisterListeners();
  }

  /**
   * Brings the detectors in line with the media setting each time USE_MEDIA_ON_PHONE changes.
   */
  private void updateListenerStatus() {
    if (soundAmplifierManager.isMediaAmplified()) {
      unregisterListeners();
    } else {
      registerListeners();
    }
  }

  public boolean isCameraActivated() {
    return cameraStateDetector.isCameraActivated();
  }

  public boolean isPhoneActivated() {
    return phoneCallDetector.isPhoneActivated();
  }
}
