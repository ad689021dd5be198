package com.google.android.accessibility.soundamplifier.logging.firebase;

/** Defines the values of the different Firebase Analytics user properties that we log. */
public final class UserPropertyValue {

  /**
   * SoundSource does not override toString, so these values are the constant names, e.g.
   * "DEVICE_MEDIA".
   */
  static final String DEVICE_MICROPHONE = EventParamValue.SoundSource.DEVICE_MICROPHONE.toString();
  static final String HEADSET_MICROPHONE =
      EventParamValue.SoundSource.HEADSET_MICROPHONE.toString();
  static final String DEVICE_MEDIA = EventParamValue.SoundSource.DEVICE_MEDIA.toString();

  // Prevents instantiation.
  private UserPropertyValue() {}
}
