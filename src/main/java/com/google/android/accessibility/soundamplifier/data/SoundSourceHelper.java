/*
 * Stores the chosen amplification source as two booleans in the audio preferences file and reads
 * it back as a SoundSourceType. A media flag overrides the microphone flag, which chooses between
 * the phone's and the headset's microphone. The is-methods each re-read the flags through
 * getSoundSourceFromSp, so they always reflect the last write.
 */
package com.google.android.accessibility.soundamplifier.data;

import static com.google.android.accessibility.soundamplifier.data.common.SharedPreferenceConstants.USE_MEDIA_ON_PHONE_SP_KEY;
import static com.google.android.accessibility.soundamplifier.data.common.SharedPreferenceConstants.USE_MICROPHONE_ON_PHONE_SP_KEY;

import android.content.Context;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Provide convenience methods for obtaining sound source parameter from SharedPreference.
 */
public final class SoundSourceHelper {

  private SoundSourceHelper() {}

  @IntDef(
      value = {
          SoundSourceType.DEVICE_MICROPHONE,
          SoundSourceType.HEADSET_MICROPHONE,
          SoundSourceType.DEVICE_MEDIA,
      })
  @Retention(RetentionPolicy.SOURCE)
  public @interface SoundSourceType {
    int DEVICE_MICROPHONE = 0;
    int HEADSET_MICROPHONE = 1;
    int DEVICE_MEDIA = 2;
  }

  /**
   * An int outside the three SoundSourceType values matches no case and writes nothing.
   */
  public static void setSoundSourceFromSp(Context context, @SoundSourceType int soundSourceType) {
    switch (soundSourceType) {
      case SoundSourceType.DEVICE_MICROPHONE:
        SharedPreferenceHelper.setBoolean(context, USE_MICROPHONE_ON_PHONE_SP_KEY, true);
        SharedPreferenceHelper.setBoolean(context, USE_MEDIA_ON_PHONE_SP_KEY, false);
        break;
      case SoundSourceType.HEADSET_MICROPHONE:
        SharedPreferenceHelper.setBoolean(context, USE_MICROPHONE_ON_PHONE_SP_KEY, false);
        SharedPreferenceHelper.setBoolean(context, USE_MEDIA_ON_PHONE_SP_KEY, false);
        break;
      // Only the media flag is set and the microphone flag is left as it was. Choosing either
      // microphone later clears the media flag, which restores the microphone choice.
      case SoundSourceType.DEVICE_MEDIA:
        SharedPreferenceHelper.setBoolean(context, USE_MEDIA_ON_PHONE_SP_KEY, true);
        break;
    }
  }

  @SuppressWarnings("ResourceType")
  public static @SoundSourceType int getSoundSourceFromSp(Context context) {
    @SoundSourceType
    int deviceSourceType = SharedPreferenceHelper.getBooleanOrTrue(
            context, USE_MICROPHONE_ON_PHONE_SP_KEY)
            ? SoundSourceType.DEVICE_MICROPHONE
            : SoundSourceType.HEADSET_MICROPHONE;
    // The media flag decides first. For example, a microphone flag of false with a media flag of
    // true gives DEVICE_MEDIA (2), and with a media flag of false it gives HEADSET_MICROPHONE (1).
    return SharedPreferenceHelper.getBooleanOrFalse(context, USE_MEDIA_ON_PHONE_SP_KEY)
        ? SoundSourceType.DEVICE_MEDIA
        : deviceSourceType;
  }

  public static boolean isDeviceMicFromSp(Context context) {
    return getSoundSourceFromSp(context) == SoundSourceType.DEVICE_MICROPHONE;
  }

  public static boolean isWiredHeadsetMicFromSp(Context context) {
    return getSoundSourceFromSp(context) == SoundSourceType.HEADSET_MICROPHONE;
  }

  public static boolean isMicAmplifiedFromSp(Context context) {
    // True exactly when the source is not DEVICE_MEDIA. It can read the preferences up to four
    // times, twice per is-call.
    return isDeviceMicFromSp(context) || isWiredHeadsetMicFromSp(context);
  }

  public static boolean isMediaAmplifiedFromSp(Context context) {
    return getSoundSourceFromSp(context) == SoundSourceType.DEVICE_MEDIA;
  }
}
