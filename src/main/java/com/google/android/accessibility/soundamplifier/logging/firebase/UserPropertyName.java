package com.google.android.accessibility.soundamplifier.logging.firebase;

/** Defines the name of the different Firebase Analytics user properties that we log. */
public final class UserPropertyName {

  /**
   * User properties are a separate namespace from events, so HEAVY_USER can share its string with
   * EventName.HEAVY_USER.
   */
  static final String HEAVY_USER = "heavy_user";
  static final String SOUND_SOURCE_TYPE = "sound_source_type";
  static final String ADJUST_INDEPENDENTLY = "adjust_independently";
  static final String AUDIO_OUTPUT_DEVICE_NAME = "audio_output_device_name";

  // Prevents instantiation.
  private UserPropertyName() {}
}
