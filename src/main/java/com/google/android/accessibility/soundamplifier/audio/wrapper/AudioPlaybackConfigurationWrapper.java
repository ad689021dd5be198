/*
 * Holds one AudioPlaybackConfiguration so active playback sessions can be passed around as lists
 * of wrappers; the raw configuration can be read back only from within this package.
 */
package com.google.android.accessibility.soundamplifier.audio.wrapper;

import android.media.AudioPlaybackConfiguration;

/** Wrapper of AudioPlaybackConfiguration class */
public class AudioPlaybackConfigurationWrapper {
  private final AudioPlaybackConfiguration audioPlaybackConfiguration;

  public AudioPlaybackConfigurationWrapper(
      AudioPlaybackConfiguration audioPlaybackConfiguration) {
    this.audioPlaybackConfiguration = audioPlaybackConfiguration;
  }

  AudioPlaybackConfiguration getAudioPlaybackConfiguration() {
    return audioPlaybackConfiguration;
  }
}
