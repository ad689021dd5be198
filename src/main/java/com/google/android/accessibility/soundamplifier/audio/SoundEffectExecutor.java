/*
 * Base class for starting a sound effect: subclasses implement initMetricConfig and
 * startSoundEffect using protected helpers that read stored preferences through the context and
 * choose the audio session.
 */
package com.google.android.accessibility.soundamplifier.audio;

import android.content.Context;

import com.google.android.accessibility.soundamplifier.data.SharedPreferenceHelper;
import com.google.android.accessibility.soundamplifier.data.SoundSourceHelper;

public abstract class SoundEffectExecutor {

  private final Context context;
  private final SoundManager soundManager;

  public abstract void initMetricConfig(SoundEffect soundEffect);

  public abstract void startSoundEffect(SoundEffect soundEffect);

  public SoundEffectExecutor(Context context, SoundManager soundManager) {
    this.context = context;
    this.soundManager = soundManager;
  }

  protected int getAudioTrackSessionId() {
    if (isMediaAmplified()) {
      // Return session 0 to attach audio effect to the output mix.
      return 0;
    } else {
      // Return the audio track session id to attach audio effect to the audio stream.
      return soundManager.getTrackSessionId();
    }
  }

  /**
   * Returns 0.5 when the key has no stored value.
   */
  protected float getTuning(String key) {
    return SharedPreferenceHelper.getFloat(context, key, 0.5F);
  }

  /**
   * Returns 0.2 when the key has no stored value.
   */
  protected float getLoudness(String key) {
    return SharedPreferenceHelper.getFloat(context, key, 0.2F);
  }

  protected boolean isMediaAmplified() {
    return SoundSourceHelper.isMediaAmplifiedFromSp(context);
  }

  protected float getMicrophoneConfiguration() {
    // The flag defaults to true, so the phone microphone volume key is read unless the flag is
    // stored as false; either key falls back to 0.5.
    String key = SharedPreferenceHelper.getBooleanOrTrue(context, "USE_MICROPHONE_ON_PHONE")
        ? "MICROPHONE_VOLUME_SET_BY_PHONE" :
        "MICROPHONE_VOLUME_SET_BY_HEADPHONE";
    return SharedPreferenceHelper.getFloat(context, key, 0.5F);
  }
}
