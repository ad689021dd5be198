package com.google.android.accessibility.soundamplifier.data.common;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** This class provides shared preference key and name for Sound amplifier application. */
public final class SharedPreferenceConstants {
  /**
   * Holds constants only. Each key string is the name stored on disk, so renaming one leaves
   * previously saved values unread.
   */
  private SharedPreferenceConstants() {}

  // The definition of the activated status of the screen.
  @IntDef(
      value = {
          ActivateState.DEACTIVATED,
          ActivateState.ACTIVATED,
          ActivateState.SUSPENDED,
      })
  @Retention(RetentionPolicy.SOURCE)
  public @interface ActivateState {
    // The activated status of sound amplifier.
    int DEACTIVATED = 0;
    // These numbers are stored as ints under ACTIVATE_STATUS_SP_KEY. UserConfig maps them to its
    // Config values and throws on any other number, so renumbering changes the meaning of values
    // already saved.
    int ACTIVATED = 1;
    // Kept apart from DEACTIVATED: UserConfig reports it through isSuspended, not isActivated.
    int SUSPENDED = 2;
  }

  /** Name of the shared preference file holding the audio settings. */
  public static final String AUDIO_SP_KEY = "AUDIO_SETTING_DATA";

  /** This is used to decide whether it uses the feature to use system time instead of custom time. */
  public static final String KEY_USE_SYSTEM_TIME = "USE_SYSTEM_TIME";

  /** This is used to decide whether it uses the feature "amplify microphone on phone". */
  public static final String USE_MICROPHONE_ON_PHONE_SP_KEY = "USE_MICROPHONE_ON_PHONE";
  /** This is used to decide whether it uses the feature "amplify media on phone". */
  public static final String USE_MEDIA_ON_PHONE_SP_KEY = "USE_MEDIA_ON_PHONE";

  /** This is used to decide whether it uses the feature "reduce noise". */
  public static final String NOISE_REDUCTION_SP_KEY = "NOISE_REDUCTION";
  /** This is used to show / hide the notified config in the notification. */
  public static final String KEY_HEAVY_USER = "HEAVY_USER";

  /** This is used to decide whether it shows the "independently" adjustment function page. */
  public static final String ADJUST_INDEPENDENTLY_SP_KEY = "ADJUST_INDEPENDENTLY_SETTING_DATA";

  /**
   * This is used to decide whether it shows the "adjust independently" snackbar in the main
   * activity.
   */
  public static final String ADJUST_INDEPENDENTLY_SNACKBAR_SHOWN_SP_KEY =
      "ADJUST_INDEPENDENTLY_SNACKBAR_SHOWN_VALUE";

  /** This is used to decide whether it shows the landing page in the main activity. */
  public static final String LANDING_PAGE_SHOWN_SP_KEY = "LANDING_PAGE_SHOWN_VALUE";

  /** This is used to decide whether it shows the landing page in the activate page. */
  public static final String ACTIVATE_LANDING_PAGE_SP_KEY = "ACTIVATE_LANDING_PAGE_VALUE";

  /** This is used to decide whether it shows the show application icon page in setting page. */
  public static final String SHOW_APP_ICON_PAGE_SHOWN_SP_KEY = "SHOW_APP_ICON_PAGE_SHOWN_VALUE";

  /** This is used to show bluetooth banner when the first activating the page. */
  public static final String SHOW_BLUETOOTH_BANNER_SP_KEY = "SHOW_BLUETOOTH_BANNER";

  /** This is used to decide whether it activates the main feature of the sound amplifier. */
  public static final String ACTIVATE_STATUS_SP_KEY = "ACTIVATE_STATUS";

  /** This is the key to save the value of the microphone volume set by headphone. */
  public static final String MICROPHONE_VOLUME_SET_BY_HEADPHONE_SP_KEY =
      "MICROPHONE_VOLUME_SET_BY_HEADPHONE";

  /** This is the key to save the value of the microphone volume set by phone. */
  public static final String MICROPHONE_VOLUME_SET_BY_PHONE_SP_KEY =
      "MICROPHONE_VOLUME_SET_BY_PHONE";

  /** This is the key to save the value of tuning for the left ear. */
  public static final String KEY_TUNING_LEFT = "LEFT_TUNING_SETTING_DATA";

  /** This is the key to save the value of tuning for the right ear. */
  public static final String KEY_TUNING_RIGHT = "RIGHT_TUNING_SETTING_DATA";

  /** This is the key to save the value of loudness for the left ear. */
  public static final String KEY_LOUDNESS_LEFT = "LEFT_LOUDNESS_SETTING_DATA";

  /** This is the key to save the value of loudness for the right ear. */
  public static final String KEY_LOUDNESS_RIGHT = "RIGHT_LOUDNESS_SETTING_DATA";

  /** This is the key to save the value of tuning for the left ear when media mode is on. */
  public static final String KEY_TUNING_ON_MEDIA_LEFT =
      "LEFT_TUNING_ON_MEDIA_SETTING_DATA";

  /** This is the key to save the value of tuning for the right ear when media mode is on. */
  public static final String KEY_TUNING_ON_MEDIA_RIGHT =
      "RIGHT_TUNING_ON_MEDIA_SETTING_DATA";

  /** This is the key to save the value of loudness for the left ear when media mode is on. */
  public static final String KEY_LOUDNESS_ON_MEDIA_LEFT =
      "LEFT_LOUDNESS_ON_MEDIA_SETTING_DATA";

  /** This is the key to save the value of loudness for the right ear when media mode is on. */
  public static final String KEY_LOUDNESS_ON_MEDIA_RIGHT =
      "RIGHT_LOUDNESS_ON_MEDIA_SETTING_DATA";

  /** This is the key to save the value of noise reduction intensity. */
  public static final String NOISE_REDUCTION_INTENSITY_SP_KEY = "NOISE_REDUCTION_INTENSITY";

  /** Default values */
  public static final float LOUDNESS_DEF_VALUE = 0.2f;
  /**
   * Like LOUDNESS_DEF_VALUE above, these are fallbacks for float keys never written, so changing
   * one alters the effective setting for everyone who has not saved a value.
   */
  public static final float TURNING_DEF_VALUE = 0.5f;
  public static final float MICROPHONE_VOLUME_DEF_VALUE = 0.5f;
  public static final float NOISE_REDUCTION_DEF_VALUE = 0.2f;
}
