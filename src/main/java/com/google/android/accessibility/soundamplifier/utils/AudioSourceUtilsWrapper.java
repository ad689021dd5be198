package com.google.android.accessibility.soundamplifier.utils;

import android.os.Build;

/** Which sound sources the platform supports. */
public final class AudioSourceUtilsWrapper {
  private AudioSourceUtilsWrapper() {}

  /**
   * Whether sound playing on the device can be amplified: that needs the framework's
   * DynamicsProcessing effect on the output mix (Android P and later).
   */
  public static boolean isSupportedAudioOnDevice() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
  }

  /** Whether the native AAudio streams, with their choice of microphone, exist (Android O on). */
  public static boolean isSupportedAAudio() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
  }
}
