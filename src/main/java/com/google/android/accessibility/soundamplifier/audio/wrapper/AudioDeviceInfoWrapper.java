/*
 * Holds one AudioDeviceInfo and forwards type, id and address reads to it; the device lists wrap
 * each device this way and match an input to an output by address and type.
 */
package com.google.android.accessibility.soundamplifier.audio.wrapper;

import android.media.AudioDeviceInfo;

/** A thin wrapper of {@link AudioDeviceInfo} to facilitate mocking. */
public class AudioDeviceInfoWrapper {
  private final AudioDeviceInfo audioDeviceInfo;

  public AudioDeviceInfoWrapper(AudioDeviceInfo audioDeviceInfo) {
    this.audioDeviceInfo = audioDeviceInfo;
  }

  public int getType() {
    return audioDeviceInfo.getType();
  }

  public int getId() {
    return audioDeviceInfo.getId();
  }

  public String getAddress() {
    return audioDeviceInfo.getAddress();
  }

  public AudioDeviceInfo getAudioDeviceInfo() {
    return audioDeviceInfo;
  }
}
