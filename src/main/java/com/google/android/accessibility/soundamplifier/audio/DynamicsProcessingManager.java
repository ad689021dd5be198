/*
 * Declares the operations for configuring dynamics processing on one audio session: initialize it
 * with a session id, set the input gain, set pre-EQ, multiband compressor and post-EQ bands,
 * switch processing on or off, and release it. The two nested classes are immutable value holders.
 * An implementation reads their getters to pass each band's settings on, so changing a band means
 * building a new instance.
 */
package com.google.android.accessibility.soundamplifier.audio;

interface DynamicsProcessingManager {
  boolean initialize(int audioSessionId);

  void releaseDynamicsProcessing();

  /**
   * Fills the caller's array and returns that same array. Both implementations in this package
   * write indices 0 to 31, so the array must hold at least 32 elements.
   */
  float[] getNoiseReductionCutOffArray(float[] cutoffFrequency);

  void setInputGainByChannelIndex(int channelIndex, float inputGainInDb);

  /**
   * Takes no channel index, because one band setting is applied to every channel.
   */
  void setPreEqBandAllChannels(int bandIndex, EqBandBuilder eqBandBuilder);

  void setMbcBandByChannelIndex(int channelIndex, int bandIndex, MbcBandBuilder mbcBandBuilder);

  void setPostEqBandByChannelIndex(int channelIndex, int bandIndex, EqBandBuilder eqBandBuilder);

  void setProcessEnabled(boolean enabled);

  /**
   * Holds the settings of one equalizer band and serves both pre-EQ and post-EQ. It has no
   * setters.
   */
  class EqBandBuilder {
    private final boolean enabled;
    private final float cutoffFrequency;
    private final float gain;

    EqBandBuilder(boolean enabled, float cutoffFrequency, float gain) {
      this.enabled = enabled;
      this.cutoffFrequency = cutoffFrequency;
      this.gain = gain;
    }

    boolean isEnabled() {
      return enabled;
    }

    float getCutoffFrequency() {
      return cutoffFrequency;
    }

    float getGain() {
      return gain;
    }
  }

  /**
   * The field and constructor order is the order in which both implementations pass the values on.
   * Every parameter after the first is a float, so reordering parameters would swap values without
   * a compile error.
   */
  class MbcBandBuilder {
    private final boolean enabled;
    private final float cutoffFrequency;
    private final float attackTime;
    private final float releaseTime;
    private final float ratio;
    private final float threshold;
    private final float kneeWidth;
    private final float noiseGateThreshold;
    private final float expanderRatio;
    private final float preGain;
    private final float postGain;

    MbcBandBuilder(
        boolean enabled,
        float cutoffFrequency,
        float attackTime,
        float releaseTime,
        float ratio,
        float threshold,
        float kneeWidth,
        float noiseGateThreshold,
        float expanderRatio,
        float preGain,
        float postGain) {
      this.enabled = enabled;
      this.cutoffFrequency = cutoffFrequency;
      this.attackTime = attackTime;
      this.releaseTime = releaseTime;
      this.ratio = ratio;
      this.threshold = threshold;
      this.kneeWidth = kneeWidth;
      this.noiseGateThreshold = noiseGateThreshold;
      this.expanderRatio = expanderRatio;
      this.preGain = preGain;
      this.postGain = postGain;
    }

    boolean isEnabled() {
      return enabled;
    }

    float getCutoffFrequency() {
      return cutoffFrequency;
    }

    float getAttackTime() {
      return attackTime;
    }

    float getReleaseTime() {
      return releaseTime;
    }

    float getRatio() {
      return ratio;
    }

    float getThreshold() {
      return threshold;
    }

    float getKneeWidth() {
      return kneeWidth;
    }

    float getNoiseGateThreshold() {
      return noiseGateThreshold;
    }

    float getExpanderRatio() {
      return expanderRatio;
    }

    float getPreGain() {
      return preGain;
    }

    float getPostGain() {
      return postGain;
    }
  }
}
