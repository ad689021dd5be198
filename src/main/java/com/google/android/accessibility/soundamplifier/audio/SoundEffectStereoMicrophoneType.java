/*
 * Feeds a sound effect the per-ear loudness and tuning stored under the general setting keys,
 * rather than the media-setting keys used by SoundEffectStereoMediaType. startSoundEffect adds the
 * audio track session ID, the microphone configuration and the media-amplified flag, while
 * initMetricConfig passes the same four per-ear values and the microphone configuration for
 * metrics.
 */
package com.google.android.accessibility.soundamplifier.audio;

import android.content.Context;

/** Sound effect processor for enhancing sound using stereo microphone type */
public final class SoundEffectStereoMicrophoneType extends SoundEffectExecutor {

  public SoundEffectStereoMicrophoneType(Context context, SoundManager soundManager) {
    super(context, soundManager);
  }

  @Override
  public void startSoundEffect(SoundEffect soundEffect) {
    soundEffect.startSoundEffect(
        getAudioTrackSessionId(),
        getLoudness("LEFT_LOUDNESS_SETTING_DATA"),
        getLoudness("RIGHT_LOUDNESS_SETTING_DATA"),
        getTuning("LEFT_TUNING_SETTING_DATA"),
        getTuning("RIGHT_TUNING_SETTING_DATA"),
        getMicrophoneConfiguration(),
        isMediaAmplified());
  }

  @Override
  public void initMetricConfig(SoundEffect soundEffect) {
    soundEffect.initMetricConfig(
        getLoudness("LEFT_LOUDNESS_SETTING_DATA"),
        getLoudness("RIGHT_LOUDNESS_SETTING_DATA"),
        getTuning("LEFT_TUNING_SETTING_DATA"),
        getTuning("RIGHT_TUNING_SETTING_DATA"),
        getMicrophoneConfiguration());
  }
}
