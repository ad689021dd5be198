/*
 * Carries out the dynamics-processing operations by forwarding each setting to the instance from
 * SoundAmplifierAAudio.getInstance(), fetched on first use, instead of to a framework effect. Each
 * forwarding setter checks the integer status it gets back and only logs nonzero values.
 * initialize configures a limiter on channels 0 and 1. releaseDynamicsProcessing and
 * setProcessEnabled do nothing here, so the audio path itself owns enabling and teardown.
 */
package com.google.android.accessibility.soundamplifier.audio;

import android.util.Log;

import com.google.android.accessibility.soundamplifier.utils.ExceptionUtils;

class DynamicsProcessingManagerAAudioImpl implements DynamicsProcessingManager {

  private static final String TAG = "DynamicsProcessingManagerAAudioImpl";
  private static final float DEFAULT_MIN_FREQUENCY = 220.0f;
  private static final float DEFAULT_MAX_FREQUENCY = 24000.0f;

  /**
   * These log10 bounds are computed once so that the cutoffs are spaced evenly in log-frequency:
   * log10(220) ≈ 2.342 and log10(24000) ≈ 4.380.
   */
  private final float minFreqLog = (float) Math.log10(DEFAULT_MIN_FREQUENCY);
  private final float maxFreqLog = (float) Math.log10(DEFAULT_MAX_FREQUENCY);

  AAudio soundAmplifierAAudio;

  @Override
  public boolean initialize(int audioSessionId) {
    // The band count in the message is the literal 11, not a value read from configuration.
    // initialize returns true without looking at any limiter status.
    Log.v(TAG, "Initialize, id: " + audioSessionId + "," +"bandCount: " + 11);
    // Set up the limiter on each channel.
    for (int channel = 0; channel < 2; channel++) {
      // Both channels get the same limiter in link group 0, and the status returned by
      // setDpeLimiter is discarded.
      getSoundAmplifierAAudio().setDpeLimiter(
          channel,
          /* enable= */true,
          /* linkGroup= */0,
          /* attackTime= */1.0f,
          /* releaseTime= */60.0f,
          /* ratio= */10f,
          /* threshold= */-5.0f,
          /* postGain= */0.0f);
    }
    return true;
  }

  @Override
  public void releaseDynamicsProcessing() {
    // do nothing.
  }

  @Override
  public float[] getNoiseReductionCutOffArray(float[] cutOffArray) {
    // Log-spaced cutoff frequencies between the min and max frequency.
    for (int i = 0; i < 32; i++) {
      // Entry i is 10^(minLog + i·(maxLog − minLog)/31). So i = 0 gives 220, i = 31 gives 24000,
      // and each step multiplies by about 1.163 (the 31st root of 24000/220 ≈ 109.1), which makes
      // i = 1 about 256. An array shorter than 32 throws ArrayIndexOutOfBoundsException.
      cutOffArray[i] =
          (float)
              Math.pow(
              /* base= */ 10.0f,
              /* exponent= */ (minFreqLog + i * (maxFreqLog - minFreqLog) / 31.0f));
    }
    return cutOffArray;
  }

  @Override
  public void setInputGainByChannelIndex(int channelIndex, float inputGainInDb) {
    final int status = getSoundAmplifierAAudio().setDpeInputGain(channelIndex, inputGainInDb);
    // Failures are only logged, so the caller gets no signal that the gain was not applied.
    if (status != 0) {
      Log.e(TAG,
          "Error setting input gain, status: " + status + ", ch: " + channelIndex);
    }
  }

  @Override
  public void setPreEqBandAllChannels(int bandIndex, EqBandBuilder eqBandBuilder) {
    // Apply the same band to every channel.
    for (int channelIndex = 0; channelIndex < 2; channelIndex++) {
      final int status =
          getSoundAmplifierAAudio().setDpePreEqBand(
              channelIndex,
              bandIndex,
              eqBandBuilder.isEnabled(),
              eqBandBuilder.getCutoffFrequency(),
              eqBandBuilder.getGain());
      if (status != 0) {
        Log.e(TAG,
            "Error setting preq band, status" + status + ","
                + " ch: " + channelIndex
                + ", band: " + bandIndex);
      }
    }
  }

  @Override
  public void setMbcBandByChannelIndex(int channelIndex, int bandIndex,
      MbcBandBuilder mbcBandBuilder) {
    final int status =
        getSoundAmplifierAAudio().setDpeMbcBand(
            channelIndex,
            bandIndex,
            mbcBandBuilder.isEnabled(),
            mbcBandBuilder.getCutoffFrequency(),
            mbcBandBuilder.getAttackTime(),
            mbcBandBuilder.getReleaseTime(),
            mbcBandBuilder.getRatio(),
            mbcBandBuilder.getThreshold(),
            mbcBandBuilder.getKneeWidth(),
            mbcBandBuilder.getNoiseGateThreshold(),
            mbcBandBuilder.getExpanderRatio(),
            mbcBandBuilder.getPreGain(),
            mbcBandBuilder.getPostGain());
    if (status != 0) {
      Log.e(TAG,
          "Error setting mbc band, status:" + status + ","
              + " ch: " + channelIndex
              + ", band: " + bandIndex);
    }
  }

  @Override
  public void setPostEqBandByChannelIndex(int channelIndex, int bandIndex,
      EqBandBuilder eqBandBuilder) {
    final int err =
        getSoundAmplifierAAudio().setDpePostEqBand(
            channelIndex,
            bandIndex,
            eqBandBuilder.isEnabled(),
            eqBandBuilder.getCutoffFrequency(),
            eqBandBuilder.getGain());
    if (err != 0) {
      Log.e(TAG,
          "Error setting postEq band, status:" + err + ","
              + " ch: " + channelIndex
              + ", band: " + bandIndex);
    }
  }

  @Override
  public void setProcessEnabled(boolean enabled) {
    // do nothing.
  }

  /**
   * Fetches the instance on first call and caches it, so later calls reuse the same reference.
   */
  private AAudio getSoundAmplifierAAudio() {
    if (ExceptionUtils.checkNull(soundAmplifierAAudio)) {
      this.soundAmplifierAAudio = SoundAmplifierAAudio.getInstance();
    }
    return this.soundAmplifierAAudio;
  }

}
