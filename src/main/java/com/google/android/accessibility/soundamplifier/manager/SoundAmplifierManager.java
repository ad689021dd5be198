package com.google.android.accessibility.soundamplifier.manager;

import android.content.Context;

/** Interface to control SoundAmplifier lifecycle/behaviors. */
public interface SoundAmplifierManager {
  /**
   * Value returned by the default getPhoneMicName and getWiredMicName, so callers of those
   * defaults get an empty name rather than null.
   */
  String EMPTY_STRING = "";
  /** Initializes the amplifier if it is not initialized yet. */
  void initializeIfNecessary(Context context);
  /** Starts sound amplification. */
  void startSoundAmplifier();
  /** Stops sound amplification. */
  void stopSoundAmplifier();
  void stopSoundAmplifierWithoutStopAudioFocus();
  void stopSoundAmplifierWithoutStopScoBluetooth();
  /**
   * The default implementation returns 0.
   */
  int getAudioFocusState();
  /** Restarts sound amplification. */
  void restartSoundAmplifier();
  /** Release the resources in SoundAmplifier. */
  void releaseSoundAmplifier();
  /** Set tuning and update internal parameters. */
  void setTuning(int index, float value);
  /** Set loudness and update internal parameters. */
  void setLoudness(int index, float value);
  /** Set sound source type. */
  void setSoundSource(int source);
  /**
   * @return false if the client/user choose using media in phone, and true if user choose using mic.
   */
  boolean isDeviceMic();
  /**
   * @return the tuning value for the given key.
   */
  float getTuning(String key);
  /**
   * @return the loudness value for the given key.
   */
  float getLoudness(String key);
  /** Check mic is amplified. */
  boolean isMicAmplified();
  /** Check media is amplified. */
  boolean isMediaAmplified();
  /** Set input gain. */
  void setInputGain(float setValue);
  /** Use the microphone on the phone. */
  void setMicrophoneOnPhone();
  /** Use the microphone on the headset. */
  void setMicrophoneOnHeadset();
  String getPhoneMicName();
  String getWiredMicName();
  void broadcastMicrophoneChanged();
  /** Set pre-equalizer. */
  void updatePreEqualizerCoefficients();
  /** Set Noise reduction factor and update internal parameters. */
  void setNoiseReductionFactor(float noiseReductionFactor);
  /**
   * Implementations that do not override this, getTuning or getLoudness get 0 from the defaults.
   */
  float getNoiseReductionFactor();
  /** Start noise reduction runnable. */
  void startNoiseReductionRunnable();
  /** Stop noise reduction runnable. */
  void stopNoiseReductionRunnable();
  /** Start runnable to update frequencies and output gain values. */
  void startFrequencyUpdateRunnable();
  /** Stop runnable to update frequencies and output gain values. */
  void stopFrequencyUpdateRunnable();
  /**
   * The default implementations ignore the callback. An implementation must override these for any
   * view or focus updates to be delivered.
   */
  void setVisualizeViewCallback(VisualizeViewCallback visualizeViewCallback);
  void setAudioFocusChangedCallback(AudioFocusChangedCallback audioFocusChangedCallback);
}
