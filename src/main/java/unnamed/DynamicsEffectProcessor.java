/*
 * Wraps a framework DynamicsProcessing effect that uses only its multiband compressor. The
 * constructor builds a one-channel config with neutral band values and creates the effect on
 * session 0. apply turns each channel's backoff values into band coefficients through a native
 * call and writes them into the effect. Every framework call is wrapped, so a failure is logged
 * rather than thrown.
 */
package unnamed;

import android.media.audiofx.DynamicsProcessing;
import android.util.Log;

import com.google.android.accessibility.soundamplifier.audio.DynamicsProcessorCoefficients;

/** A Dynamic Processing Effect backed by the framework DynamicsProcessing. */
final class DynamicsEffectProcessor implements EffectProcessor {

  private final DynamicsProcessing.Config.Builder configBuilder;
  private final DynamicsProcessing.Mbc mbc;
  private DynamicsProcessing.Config config;
  private DynamicsProcessing processor;

  public DynamicsEffectProcessor() {
    // Arguments are: variant 0, one channel, no pre-EQ, MBC in use with as many bands as
    // nativeGetChannelCount returns, no post-EQ, and the limiter in use.
    this.configBuilder =
        new DynamicsProcessing.Config.Builder(0, 1, false,
            1, true,
            DynamicsProcessorCoefficients.nativeGetChannelCount(), false, 1, true);

    this.configBuilder.setPreferredFrameDuration(10.0F);
    this.config = this.configBuilder.build();
    this.mbc = this.config.getChannelByChannelIndex(0).getMbc();

    // Ratio 1, expander ratio 1 and zero pre and post gain give each band a neutral starting value
    // until apply writes real coefficients.
    for (int c = 0; c < DynamicsProcessorCoefficients.nativeGetChannelCount(); ++c) {
      DynamicsProcessing.MbcBand band = this.mbc.getBand(c);
      band.setAttackTime(10.0F);
      band.setReleaseTime(30.0F);
      band.setRatio(1.0F);
      band.setThreshold(-50.0F);
      band.setKneeWidth(0.0F);
      band.setNoiseGateThreshold(-100.0F);
      band.setExpanderRatio(1.0F);
      band.setPreGain(0.0F);
      band.setPostGain(0.0F);
    }

    // If the effect cannot be created, the error is logged and processor stays null. The later
    // methods then fail inside their own try blocks and only log.
    try {
      DynamicsProcessing.Config config = this.configBuilder.build();
      this.processor = new DynamicsProcessing(0, 0, config);
      this.config = this.processor.getConfig();
    } catch (Throwable e) {
      Log.e("FrameworkDynamicsProcessor", "Error creating framework DPE! ", e);
    }
  }

  /**
   * Release the processor.
   */
  @Override
  public void release() {
    // Disables the effect before releasing it and drops the reference; a second call fails on null
    // and is logged.
    try {
      this.processor.setEnabled(false);
      this.processor.release();
      this.processor = null;
    } catch (Throwable e) {
      Log.e("FrameworkDynamicsProcessor", "Error releasing framework DPE! ", e);
    }
  }

  /**
   * Apply settings.
   *
   * @param balanceSettings the balance settings.
   */
  @Override
  public void apply(boolean isSettingsEnabled, BalanceSettings balanceSettings) {
    try {

      // Channel i of the settings maps to effect channel i. A parse failure is rethrown as
      // IllegalStateException, and the outer catch logs it, so channels already written keep their
      // new values.
      for (int i = 0; i < balanceSettings.channels.size(); ++i) {
        ChannelSettings channelEffect = (ChannelSettings) balanceSettings.channels.get(i);
        float IBO = channelEffect.inputBackoff;
        float OBO = channelEffect.outputBackoff;
        boolean stereolinkFlag = balanceSettings.stereoLink;
        ChannelCoefficients channelNBand;
        try {
          // The native call returns serialized ChannelCoefficients for this channel's input and
          // output backoff and the stereo-link flag. The message is parsed with an empty extension
          // registry and checked for required fields.
          byte[] data = DynamicsProcessorCoefficients.nativeGetCoefficients(IBO, OBO, stereolinkFlag);
          ProtoExtensionRegistry registry = ProtoExtensionRegistry.getEmptyRegistry();
          ProtoMessage message = ProtoMessage.parsePartialFrom(
              ChannelCoefficients.DEFAULT_INSTANCE, data, 0, data.length, registry);
          ProtoMessage.checkInitialized(message);
          channelNBand = (ChannelCoefficients) message;
        } catch (InvalidProtoException e) {
          throw new IllegalStateException(e);
        }
        this.processor.setInputGainbyChannel(i, balanceSettings.inputGain);

        for (int c = 0; c < DynamicsProcessorCoefficients.nativeGetChannelCount(); ++c) {
          BandCoefficients coefficients = (BandCoefficients) channelNBand.bands.get(c);
          // Attack and release times are multiplied by 1000 because MbcBand takes milliseconds, so
          // 0.01 becomes 10 ms.
          DynamicsProcessing.MbcBand band = new DynamicsProcessing.MbcBand(true, coefficients.cutoffFrequency,
              coefficients.attackTime * 1000.0F, coefficients.releaseTime * 1000.0F,
              coefficients.ratio, coefficients.threshold, coefficients.kneeWidth,
              coefficients.noiseGateThreshold, coefficients.expanderRatio, coefficients.preGain,
              coefficients.postGain);
          // The band slot comes from the coefficient's own bandIndex, not from the loop counter.
          this.processor.setMbcBandByChannelIndex(i, coefficients.bandIndex, band);
        }
      }

      // Coefficients are written even when disabled, so enabling later uses the latest values.
      this.processor.setEnabled(isSettingsEnabled);
    } catch (Throwable e) {
      Log.e("FrameworkDynamicsProcessor", "Error changing framework DPE settings! ", e);
    }
  }

  /**
   * Enable the processor.
   */
  @Override
  public void enable() {
    try {
      this.processor.setEnabled(true);
    } catch (Throwable e) {
      Log.e("FrameworkDynamicsProcessor", "Error enabling framework DPE! ", e);
    }
  }
}
