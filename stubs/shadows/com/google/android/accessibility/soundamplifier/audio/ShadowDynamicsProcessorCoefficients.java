package com.google.android.accessibility.soundamplifier.audio;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import unnamed.MbcBandConfig;
import unnamed.MbcConfig;
import unnamed.eva;

/**
 * Stand-in for the native dynamics-processing coefficient library
 * (libdynamics_processor_coefficients) behind DynamicsProcessorCoefficients' native methods. It is
 * plain: BANDS multiband-compressor bands, one octave apart from 125 Hz, each taking the given gain
 * (dB) as its post-gain and the given compression ratio as its ratio, with 10 ms attack and 30 ms
 * release (in seconds) and neutral threshold, knee, noise gate and expander. The remap flag changes
 * nothing here.
 */
@Implements(DynamicsProcessorCoefficients.class)
public class ShadowDynamicsProcessorCoefficients {
  public static final int BANDS = 8;

  @Implementation
  protected static int nativeGetChannelCount() {
    return BANDS;
  }

  @Implementation
  protected static byte[] nativeGetCoefficients(
      float gainInDecibels, float compressionRatio, boolean remap) {
    eva config = MbcConfig.DEFAULT_INSTANCE.n();
    config.n();
    MbcConfig mbc = (MbcConfig) config.b;
    mbc.ensureBandsIsMutable();
    for (int band = 0; band < BANDS; band++) {
      eva builder = MbcBandConfig.DEFAULT_INSTANCE.n();
      builder.n();
      MbcBandConfig bandConfig = (MbcBandConfig) builder.b;
      bandConfig.bandIndex = band;
      bandConfig.cutoffFrequency = 125f * (1 << band);
      bandConfig.attackTime = 0.01f;
      bandConfig.releaseTime = 0.03f;
      bandConfig.ratio = compressionRatio;
      bandConfig.threshold = -50f;
      bandConfig.kneeWidth = 0f;
      bandConfig.noiseGateThreshold = -100f;
      bandConfig.expanderRatio = 1f;
      bandConfig.preGain = 0f;
      bandConfig.postGain = gainInDecibels;
      mbc.bands.add(builder.k());
    }
    return config.k().serialize();
  }
}
