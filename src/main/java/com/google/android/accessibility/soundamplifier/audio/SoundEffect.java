/*
 * Defines the sound effect contract: per-ear setters for input level, boost and tone, a noise
 * reduction factor, effect start and stop, and getters for per-band gain, ratio and coefficient
 * data. Source-retained IntDef annotations restrict the channel and band arguments.
 */
package com.google.android.accessibility.soundamplifier.audio;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@SuppressWarnings("unused")
public interface SoundEffect {

  /**
   * SOURCE retention means only lint checks these values; at runtime a channel is just an int, 0
   * for left and 1 for right.
   */
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({Channel.LEFT_EAR, Channel.RIGHT_EAR})
  @interface Channel {
    int LEFT_EAR = 0;
    int RIGHT_EAR = 1;
  }

  /**
   * BANDS (11) and BANDS_PRE_EQUALIZER (32) are the band counts that SoundAmplifierAAudio passes
   * to setDpeDefaults for the post-EQ and compressor stages and for the pre-EQ stage.
   */
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({EffectBands.BANDS_PRE_EQUALIZER, EffectBands.BANDS, EffectBands.BAND_START_POINT})
  @interface EffectBands {
    // Total band number that can be set
    int BANDS = 11;
    // The number of bands for pre-equalizer.
    int BANDS_PRE_EQUALIZER = 32;
    // Band parameters start with index 1
    int BAND_START_POINT = 1;
  }

  int getBoostIndex(int level);

  int getToneIndex(int level);

  float getNoiseReductionFactor();

  void setInputLevel(@Channel int channelIndex, float pe);

  void setInputLevelCorrectionDb(@Channel int channelIndex, float delta);

  void setBoost(@Channel int channelIndex, float peLevel);

  void setTone(@Channel int channelIndex, float peTone);

  void setNoiseReductionFactor(float peFactor);

  float[] getMagnitudeAverage();

  void computeEnergy();

  void startSoundEffect(int dpeId, float inputGainDb, float postGainDb, float perceptualGain,
      float perceptualCompress, float dynamicRange, boolean isHail);

  void stopSoundEffect();

  /**
   * effectBandNum is limited to the EffectBands constants.
   */
  float[] getEffectGainData(@Channel int channel, @EffectBands int effectBandNum);

  void updatePreEqualizerCoefficients();

  float[] getEffectCoefficientData(@Channel int channel);

  void setDynamicsProcessingType(int dpeTypeProperty);

  float[] getEffectRatioData(@Channel int channel, @EffectBands int effectBandNum);

  void initMetricConfig(float kneeThresholdDb, float kneeRatio,
      float expanderThresholdDb, float limiterThresholdDb, float postGainDb);
}
