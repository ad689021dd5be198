package com.google.android.accessibility.soundamplifier.audio;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's AudioManager (the devices, focus and communication device come from its
 * ShadowAudioManager), with one change that makes it behave as the device does: a newly
 * registered device callback hears of the current devices later, on its handler (the main
 * looper when none is given), not inside registerAudioDeviceCallback.
 */
@Implements(AudioManager.class)
public class ShadowPostingAudioManager extends ShadowAudioManager {

  @Override
  @Implementation
  protected void registerAudioDeviceCallback(AudioDeviceCallback callback, Handler handler) {
    Set<AudioDeviceCallback> callbacks = ReflectionHelpers.getField(this, "audioDeviceCallbacks");
    callbacks.add(callback);
    AudioDeviceInfo[] devices = getDevices(AudioManager.GET_DEVICES_ALL);
    Handler target = handler != null ? handler : new Handler(Looper.getMainLooper());
    target.post(() -> {
      if (callbacks.contains(callback)) {
        callback.onAudioDevicesAdded(devices);
      }
    });
  }
}
