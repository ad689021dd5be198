/*
 * Configures a sound effect for the stereo-on-media setting by reading left and right loudness and
 * tuning from the media-setting data keys, plus the microphone configuration, from the base
 * executor. startSoundEffect also passes the audio track session ID and the media-amplified flag,
 * while initMetricConfig passes only the four per-ear values and the microphone configuration.
 */
package com.google.android.accessibility.soundamplifier.audio;

import android.content.Context;

/** Sound effect processor for stereo on media setting. */
public final class SoundEffectStereoMediaType extends SoundEffectExecutor {

  public SoundEffectStereoMediaType(Context context, SoundManager soundManager) {
    super(context, soundManager);
  }

  @Override
  public void startSoundEffect(SoundEffect soundEffect) {
    soundEffect.startSoundEffect(
        getAudioTrackSessionId(),
        getLoudness("LEFT_LOUDNESS_ON_MEDIA_SETTING_DATA"),
        getLoudness("RIGHT_LOUDNESS_ON_MEDIA_SETTING_DATA"),
        getTuning("LEFT_TUNING_ON_MEDIA_SETTING_DATA"),
        getTuning("RIGHT_TUNING_ON_MEDIA_SETTING_DATA"),
        getMicrophoneConfiguration(),
        isMediaAmplified());
  }

  @Override
  public void initMetricConfig(SoundEffect soundEffect) {
    soundEffect.initMetricConfig(
        getLoudness("LEFT_LOUDNESS_ON_MEDIA_SETTING_DATA"),
        getLoudness("RIGHT_LOUDNESS_ON_MEDIA_SETTING_DATA"),
        getTuning("LEFT_TUNING_ON_MEDIA_SETTING_DATA"),
        getTuning("RIGHT_TUNING_ON_MEDIA_SETTING_DATA"),
        getMicrophoneConfiguration());
  }
}
