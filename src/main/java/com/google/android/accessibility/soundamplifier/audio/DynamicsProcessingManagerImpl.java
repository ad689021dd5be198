/*
 * Carries out the dynamics-processing operations with the platform DynamicsProcessing audio effect
 * attached to an audio session. initialize builds a one-channel config with 32 pre-EQ, 11
 * multiband and 11 post-EQ bands, then creates the effect. It then keeps the config the effect
 * reports and tells the AAudio instance that the framework implementation is in use. The setters
 * and setProcessEnabled do nothing while no effect exists. Because releaseDynamicsProcessing
 * clears the effect, a later initialize builds a fresh one.
 */
package com.google.android.accessibility.soundamplifier.audio;

import android.media.audiofx.DynamicsProcessing;
import android.util.Log;

import com.google.android.accessibility.soundamplifier.utils.ExceptionUtils;

class DynamicsProcessingManagerImpl implements DynamicsProcessingManager {

  private static final String TAG = "DynamicsProcessingManagerImpl";
  private DynamicsProcessing dynamicsProcessing;
  /**
   * Holds the builder's config until the effect is created, then the effect's own config.
   * getNoiseReductionCutOffArray reads its cutoffs from this field.
   */
  private DynamicsProcessing.Config config;
  private DynamicsProcessing.Config.Builder builder;
  private DynamicsProcessing.Mbc mbc;
  private AAudio soundAmplifier;

  public boolean initialize(int audioSessionId) {
    Log.v(TAG, "Initialize, " + "sessionId: " + audioSessionId);
    // DynamicsProcessing have initialized the instance, then reuse it.
    if (ExceptionUtils.checkNull(dynamicsProcessing)) {
      // The platform builder takes the preferred frame duration in milliseconds, so this requests
      // 10 ms frames.
      this.builder = createDynamicsProcessingConfigBuilder()
          .setPreferredFrameDuration(10);
      this.config = builder.build();
      mbc = config.getChannelByChannelIndex(/* channelIndex= */0).getMbc();
      // setup typical MBC parameters
      for (int bandIndex = 0; bandIndex < 11;
          bandIndex++) {
        // The loop bound 11 matches mbcBandCount in the builder. A ratio of 1 means these bands
        // start out applying no compression.
        DynamicsProcessing.MbcBand bandMbc = mbc.getBand(bandIndex);
        bandMbc.setAttackTime(10f);
        bandMbc.setReleaseTime(30f);
        bandMbc.setRatio(1f);
        bandMbc.setThreshold(-50f);
        bandMbc.setKneeWidth(0.0f);
        bandMbc.setNoiseGateThreshold(-100f);
        bandMbc.setExpanderRatio(0f);
        bandMbc.setPreGain(0.0f);
        bandMbc.setPostGain(0.0f);
      }
      // Catching Throwable last means any error from construction, getConfig or setDpeImplType
      // makes initialize log it and return false instead of propagating it.
      try {
        dynamicsProcessing =
            createDynamicsProcessing(
                /* priority= */ 0, audioSessionId, builder.build());
        // The effect's reported config replaces the builder's, so later cutoff reads reflect the
        // values the effect is actually using.
        config = dynamicsProcessing.getConfig();
        getSoundAmplifier().setDpeImplType(AAudio.ImplementType.FRAMEWORK_DPE);
      } catch (UnsatisfiedLinkError e) {
        Log.e(TAG, "UnsatisfiedLinkError: " + e);
        return false;
      } catch (NullPointerException e) {
        Log.e(TAG, "NullPointerException: " + e);
        return false;
      } catch (IllegalArgumentException e) {
        Log.e(TAG, "IllegalArgumentException: " + e);
        return false;
      } catch (Throwable e) {
        Log.e(TAG, "Throwable Exception: " + e);
        return false;
      }
    }
    return true;
  }

  public void releaseDynamicsProcessing() {
    if (dynamicsProcessing != null) {
      dynamicsProcessing.release();
      dynamicsProcessing = null;
    }
  }

  public float[] getNoiseReductionCutOffArray(float[] cutOffArray) {
    // bandId always equals i, and indices 0 to 31 match the 32 pre-EQ bands the builder requests.
    // When config is null, the caller's array is returned unchanged.
    int bandId = 0;
    for (int i = 0; i < 32; i++) {
      if (null != config) {
        cutOffArray[i] =
                config
                    .getPreEqBandByChannelIndex(/* channelIndex =*/ 0, /* band= */ bandId)
                    .getCutoffFrequency();
      }
      bandId++;
    }
    return cutOffArray;
  }

  public void setInputGainByChannelIndex(int channelIndex, float inputGainInDb) {
    if (null != dynamicsProcessing) {
      // Without an effect the gain is silently dropped. The same guard applies in every setter
      // below.
      dynamicsProcessing.setInputGainbyChannel(channelIndex, inputGainInDb);
    }
  }

  public void setPreEqBandAllChannels(int bandIndex, EqBandBuilder eqBandBuilder) {
    DynamicsProcessing.EqBand eqBand =
        new DynamicsProcessing.EqBand(
            /* enabled= */ eqBandBuilder.isEnabled(),
            /* cutoffFrequency= */ eqBandBuilder.getCutoffFrequency(),
            /* gain= */ eqBandBuilder.getGain());
    if (null != dynamicsProcessing) {
      dynamicsProcessing.setPreEqBandAllChannelsTo(bandIndex, eqBand);
    }
  }

  public void setMbcBandByChannelIndex(
      int channelIndex, int bandIndex, MbcBandBuilder mbcBandBuilder) {
    DynamicsProcessing.MbcBand bandMbc =
        new DynamicsProcessing.MbcBand(
            /* enabled= */ mbcBandBuilder.isEnabled(),
            /* cutoffFrequency= */ mbcBandBuilder.getCutoffFrequency(),
            /* attackTime= */ mbcBandBuilder.getAttackTime(),
            /* releaseTime= */ mbcBandBuilder.getReleaseTime(),
            /* ratio= */ mbcBandBuilder.getRatio(),
            /* threshold= */ mbcBandBuilder.getThreshold(),
            /* kneeWidth= */ mbcBandBuilder.getKneeWidth(),
            /* noiseGateThreshold= */ mbcBandBuilder.getNoiseGateThreshold(),
            /* expanderRatio= */ mbcBandBuilder.getExpanderRatio(),
            /* preGain= */ mbcBandBuilder.getPreGain(),
            /* postGain= */ mbcBandBuilder.getPostGain());
    if (null != dynamicsProcessing) {
      dynamicsProcessing.setMbcBandByChannelIndex(channelIndex, bandIndex, bandMbc);
    }
  }

  public void setPostEqBandByChannelIndex(
      int channelIndex, int bandIndex, EqBandBuilder eqBandBuilder) {
    DynamicsProcessing.EqBand eqBand =
        new DynamicsProcessing.EqBand(
            /* enabled= */ eqBandBuilder.isEnabled(),
            /* cutoffFrequency= */ eqBandBuilder.getCutoffFrequency(),
            /* gain= */ eqBandBuilder.getGain());
    if (null != dynamicsProcessing) {
      dynamicsProcessing.setPostEqBandByChannelIndex(channelIndex, bandIndex, eqBand);
    }
  }

  public void setProcessEnabled(boolean enabled) {
    if (null != dynamicsProcessing) {
      // Toggles the effect without releasing it, so all band settings are kept for when it is
      // re-enabled.
      dynamicsProcessing.setEnabled(enabled);
    }
  }

  // Default DynamicsProcessing config.
  private DynamicsProcessing.Config.Builder createDynamicsProcessingConfigBuilder() {
    // Builds a config with one channel, so channel index 0 is the only channel the per-channel
    // setters on this effect can target.
    return new DynamicsProcessing.Config.Builder(
        /* variant= */
        DynamicsProcessing.VARIANT_FAVOR_FREQUENCY_RESOLUTION,
        /* channelCount= */ 1,
        /* preEqInUse= */ true,
        /* preEqBandCount= */ 32,
        /* mbcInUse= */ true,
        /* mbcBandCount= */ 11,
        /* postEqInUse= */ true,
        /* postEqBandCount= */ 11,
        /* limiterInUse= */ true);
  }

  /**
   * The constructor may throw, and the catch blocks in initialize handle whatever it throws.
   */
  private DynamicsProcessing createDynamicsProcessing(int priority, int sessionId, DynamicsProcessing.Config config) {
    return new DynamicsProcessing(priority, sessionId, config);
  }

  /**
   * This getter is package-private. It fetches the instance once and caches it in soundAmplifier.
   */
  AAudio getSoundAmplifier() {
    if (ExceptionUtils.checkNull(soundAmplifier)) {
      this.soundAmplifier = SoundAmplifierAAudio.getInstance();
    }
    return this.soundAmplifier;
  }
}
