/*
 * Starts and configures a SoundEffect from the media settings read through the SoundEffectExecutor
 * base class. Only the left-ear loudness and tuning keys are read, and each is passed for both
 * ears, so both channels get the same boost and tone.
 */
package com.google.android.accessibility.soundamplifier.audio;

import android.content.Context;

/** Manages execution of {@link SoundEffect} for Media type. */
public final class SoundEffectMonoMediaType extends SoundEffectExecutor {

  public SoundEffectMonoMediaType(Context context, SoundManager manager) {
    super(context, manager);
  }

  @Override
  public void startSoundEffect(SoundEffect soundEffect) {
    // Order follows the SoundEffect signature: session id, left then right loudness, left then
    // right tuning, microphone level, media flag.
    soundEffect.startSoundEffect(
        getAudioTrackSessionId(),
        getLoudness("LEFT_LOUDNESS_ON_MEDIA_SETTING_DATA"),
        getLoudness("LEFT_LOUDNESS_ON_MEDIA_SETTING_DATA"),
        getTuning("LEFT_TUNING_ON_MEDIA_SETTING_DATA"),
        getTuning("LEFT_TUNING_ON_MEDIA_SETTING_DATA"),
        getMicrophoneConfiguration(),
        isMediaAmplified());
  }

  @Override
  public void initMetricConfig(SoundEffect soundEffect) {
    // Passes the same settings as startSoundEffect, but with no session id or media flag.
    soundEffect.initMetricConfig(
        getLoudness("LEFT_LOUDNESS_ON_MEDIA_SETTING_DATA"),
        getLoudness("LEFT_LOUDNESS_ON_MEDIA_SETTING_DATA"),
        getTuning("LEFT_TUNING_ON_MEDIA_SETTING_DATA"),
        getTuning("LEFT_TUNING_ON_MEDIA_SETTING_DATA"),
        getMicrophoneConfiguration());
  }
}
