/*
 * Holds static fallback bodies for the SoundAmplifierManager operations, each taking the target
 * manager as an explicit first argument. The operations that return nothing do nothing. The
 * queries return a fixed neutral answer of 0, 0f, false or the shared empty string. A result from
 * here therefore says nothing about the amplifier's actual state, and a call routed here changes
 * nothing.
 */
package com.google.android.accessibility.soundamplifier.manager;

import android.content.Context;

/** Default implementations of SoundAmplifierManager methods. */
public abstract class SoundAmplifierManager$$CC {

  /**
   * The context is ignored, so no initialization happens. The instance parameter is unused here,
   * as in every other method of this class.
   */
  public static void initializeIfNecessary$$dflt$$(SoundAmplifierManager instance, Context context) {}

  public static void startSoundAmplifier$$dflt$$(SoundAmplifierManager instance) {}

  public static void stopSoundAmplifier$$dflt$$(SoundAmplifierManager instance) {}

  public static void stopSoundAmplifierWithoutStopAudioFocus$$dflt$$(SoundAmplifierManager instance) {}

  public static void stopSoundAmplifierWithoutStopScoBluetooth$$dflt$$(SoundAmplifierManager instance) {}

  /**
   * Returns 0 whatever the instance is. A caller comparing this against audio focus states gets
   * this constant, not a queried value.
   */
  public static int getAudioFocusState$$dflt$$(SoundAmplifierManager instance) {
    return 0;
  }

  public static void restartSoundAmplifier$$dflt$$(SoundAmplifierManager instance) {}

  public static void releaseSoundAmplifier$$dflt$$(SoundAmplifierManager instance) {}

  public static void setTuning$$dflt$$(SoundAmplifierManager instance, int index, float value) {}

  /**
   * The key is ignored, so every key yields 0f. getLoudness below behaves the same way.
   */
  public static float getTuning$$dflt$$(SoundAmplifierManager instance, String key) {
    return 0f;
  }

  public static void setLoudness$$dflt$$(SoundAmplifierManager instance, int index, float value) {}

  public static float getLoudness$$dflt$$(SoundAmplifierManager instance, String key) {
    return 0f;
  }

  public static void setSoundSource$$dflt$$(SoundAmplifierManager instance, int source) {}

  /**
   * All three source and amplification checks here report false. A caller would therefore treat
   * the device mic, mic amplification and media amplification as not selected.
   */
  public static boolean isDeviceMic$$dflt$$(SoundAmplifierManager instance) {
    return false;
  }

  public static boolean isMicAmplified$$dflt$$(SoundAmplifierManager instance) {
    return false;
  }

  public static boolean isMediaAmplified$$dflt$$(SoundAmplifierManager instance) {
    return false;
  }

  public static void setInputGain$$dflt$$(SoundAmplifierManager instance, float setValue) {}

  public static void setMicrophoneOnPhone$$dflt$$(SoundAmplifierManager instance) {}

  public static void setMicrophoneOnHeadset$$dflt$$(SoundAmplifierManager instance) {}

  /**
   * Returns the interface's shared empty-string constant, not null, so callers can use the result
   * directly. The wired-mic variant below does the same.
   */
  public static String getPhoneMicName$$dflt$$(SoundAmplifierManager instance) {
    return SoundAmplifierManager.EMPTY_STRING;
  }

  public static String getWiredMicName$$dflt$$(SoundAmplifierManager instance) {
    return SoundAmplifierManager.EMPTY_STRING;
  }

  public static void broadcastMicrophoneChanged$$dflt$$(SoundAmplifierManager instance) {}

  public static void updatePreEqualizerCoefficients$$dflt$$(SoundAmplifierManager instance) {}

  public static void setNoiseReductionFactor$$dflt$$(
      SoundAmplifierManager instance, float noiseReductionFactor) {}

  /**
   * Reports 0f whatever value setNoiseReductionFactor was given, because that setter stores
   * nothing.
   */
  public static float getNoiseReductionFactor$$dflt$$(SoundAmplifierManager instance) {
    return 0f;
  }

  public static void startNoiseReductionRunnable$$dflt$$(SoundAmplifierManager instance) {}

  public static void stopNoiseReductionRunnable$$dflt$$(SoundAmplifierManager instance) {}

  public static void startFrequencyUpdateRunnable$$dflt$$(SoundAmplifierManager instance) {}

  public static void stopFrequencyUpdateRunnable$$dflt$$(SoundAmplifierManager instance) {}

  public static void setVisualizeViewCallback$$dflt$$(
      SoundAmplifierManager instance, VisualizeViewCallback visualizeViewCallback) {}

  public static void setAudioFocusChangedCallback$$dflt$$(
      SoundAmplifierManager instance, AudioFocusChangedCallback audioFocusChangedCallback) {}
}
