package com.google.android.accessibility.soundamplifier.audio;

import java.io.Closeable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Closeable lets this be used in try-with-resources, and because close() is redeclared without a
 * throws clause, callers need not catch IOException.
 */
public interface AAudio extends Closeable {

  // Standard implementation types.
  @Retention(RetentionPolicy.SOURCE)
  public @interface ImplementType {
    /**
     * Values for setDpeImplType; the framework manager passes FRAMEWORK_DPE only after its
     * DynamicsProcessing effect was created.
     */
    int FRAMEWORK_DPE = 0;
    int NATIVE_AAUDIO = 1;
  }

  /** Callback when the AAudio stream status changes. */
  public interface OnAAudioStreamStatusChangedListener {
    void onCallback(int status);
  }

  /** Returns the audio session id. */
  int getSessionId();

  /** Listener to receive aaudio stream status change events. */
  void setStreamStatusChangedListener(OnAAudioStreamStatusChangedListener listener);

  /** Makes sure native initialization is done. */
  void initializeIfNecessary();

  /** Sets playback device id. */
  void setPlaybackDeviceId(int deviceId);

  /** Sets recording device id. */
  void setRecordingDeviceId(int deviceId);

  /** Returns the sampling rate. */
  int getSamplingRate();

  int setLowLatencyModeEnabled(boolean enabled);

  void setEnabled(boolean enabled);

  /** Gets discretized average magnitude values of the frequency domain. */
  float[] getMagnitudeAverage();

  /** Gets discretized magnitude variance values of the frequency domain. */
  float[] getMagnitudeVariance();

  /** Destroys AAudio, releases resources. */
  @Override
  void close();

  /** Enables or disables Bluetooth SCO. */
  void setBtScoEnabled(boolean enable);

  void setDpeImplType(int dynamicsProcessingImplType);

  /**
   * This and the other setDpe methods return a status code; the managers shown treat any non-zero
   * value as an error and only log it.
   */
  int setDpeDefaults(boolean enabledPreEq, int bandCountPreEq,
      boolean enabledMbc, int bandCountMbc,
      boolean enabledPostEq, int bandCountPostEq,
      boolean enabledLimiter);

  int setDpeInputGain(int channel, float inGain);

  int setDpePreEqBand(
      int channel,
      int band,
      boolean isBandEnabled,
      float cutoffFrequency,
      float gain);

  int setDpePostEqBand(
      int channel,
      int band,
      boolean isBandEnabled,
      float cutoffFrequency,
      float gain);

  int setDpeMbcBand(
      int channel,
      int band,
      boolean isBandEnabled,
      float cutoffFrequency,
      float attackTime,
      float releaseTime,
      float ratio,
      float threshold,
      float kneeWidth,
      float noiseGateThreshold,
      float expanderRatio,
      float preGain,
      float postGain);

  /**
   * The AAudio-backed manager calls this once per channel with linkGroup 0 for both channels.
   */
  int setDpeLimiter(
      int channel,
      boolean isEnabled,
      int linkGroup,
      float attackTime,
      float releaseTime,
      float ratio,
      float threshold,
      float postGain);
}
