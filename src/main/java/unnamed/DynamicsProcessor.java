/*
 * Wraps an Android DynamicsProcessing effect on one audio session and maps audiogram data onto its
 * multiband compressor. The constructor builds a one-channel config with compressor and limiter in
 * use and neutral bands, then creates the effect; onAttached enables it, onStateChanged loads
 * per-band settings from native coefficients and sets the enabled flag, and onDetached disables
 * and releases it. Each callback catches every Throwable and only logs, so if construction failed
 * and left the effect null, later calls log instead of throwing.
 */
package unnamed;

import android.media.audiofx.DynamicsProcessing;
import android.util.Log;

import com.google.android.accessibility.soundamplifier.audio.DynamicsProcessorCoefficients;

final class DynamicsProcessor implements PlayerStateListener {
    private final DynamicsProcessing.Config.Builder configBuilder;
    private DynamicsProcessing dynamicsProcessing;
    private DynamicsProcessing.Config config;
    private final DynamicsProcessing.Mbc mbc;

    public DynamicsProcessor(int audioSessionId) {
        // Builder arguments: variant 0, one channel, pre-EQ off, compressor on with as many bands
        // as nativeGetChannelCount returns, post-EQ off, limiter on.
        configBuilder = new DynamicsProcessing.Config.Builder(0, 1, false, 1,
                true, DynamicsProcessorCoefficients.nativeGetChannelCount(), false, 1, true);

        configBuilder.setPreferredFrameDuration(10.0f);
        config = configBuilder.build();
        // The compressor of channel 0, whose bands the loop below sets up.
        mbc = config.getChannelByChannelIndex(0).getMbc();

        // Ratio 1, expander ratio 1 and zero gains leave the signal unchanged until onStateChanged
        // sets real bands.
        for (int band = 0; band < DynamicsProcessorCoefficients.nativeGetChannelCount(); band++) {
            DynamicsProcessing.MbcBand mbcBand = mbc.getBand(band);
            mbcBand.setAttackTime(10.0f);
            mbcBand.setReleaseTime(30.0f);
            mbcBand.setRatio(1.0f);
            mbcBand.setThreshold(-50.0f);
            mbcBand.setKneeWidth(0.0f);
            mbcBand.setNoiseGateThreshold(-100.0f);
            mbcBand.setExpanderRatio(1.0f);
            mbcBand.setPreGain(0.0f);
            mbcBand.setPostGain(0.0f);
        }

        try {
            DynamicsProcessing.Config config = configBuilder.build();
            // The first argument is the effect priority passed to the framework.
            dynamicsProcessing = new DynamicsProcessing(0, audioSessionId, config);
            this.config = dynamicsProcessing.getConfig();
        } catch (Throwable e) {
            Log.e("FrameworkDynamicsProcessor", "Error creating framework DPE! ", e);
        }
    }

    @Override
    public final void onDetached() {
        try {
            dynamicsProcessing.setEnabled(false);
            dynamicsProcessing.release();
            dynamicsProcessing = null;
        } catch (Throwable e) {
            Log.e("FrameworkDynamicsProcessor", "Error releasing framework DPE! ", e);
        }
    }

    @Override
    public final void onStateChanged(boolean enabled, Audiogram audiogram) {
        try {
            // Each audiogram point goes to the channel with the same index, using the point's
            // loudness and tuning plus the audiogram's compressed flag to get serialized
            // coefficients. A parse failure becomes IllegalStateException, which the outer catch
            // logs; the remaining points are then skipped and setEnabled is not reached.
            for (int eqIndex = 0; eqIndex < audiogram.points.size(); eqIndex++) {

                AudiogramPoint point = (AudiogramPoint) audiogram.points.get(eqIndex);

                float frequency = point.loudness;
                float gain = point.tuning;
                boolean compressed = audiogram.compressed;

                byte[] coefficientBytes = DynamicsProcessorCoefficients.nativeGetCoefficients(frequency, gain, compressed);

                MbcConfig mbcConfig;
                try {
                    euu registry = euu.a();

                    evf parsed = evf.r(MbcConfig.DEFAULT_INSTANCE, coefficientBytes, 0, coefficientBytes.length, registry);
                    evf.G(parsed);
                    mbcConfig = (MbcConfig) parsed;

                } catch (evt e) {
                    throw new IllegalStateException(e);
                }
                DynamicsProcessing dps = dynamicsProcessing;
                dps.setInputGainbyChannel(eqIndex, audiogram.inputGain);

                for (int bandIndex = 0; bandIndex < DynamicsProcessorCoefficients.nativeGetChannelCount(); bandIndex++) {

                    // Bands are placed by the bandIndex stored in each parsed entry, not by the
                    // loop counter, and the parsed list must hold at least nativeGetChannelCount
                    // entries.
                    MbcBandConfig bandConfig = (MbcBandConfig) mbcConfig.bands.get(bandIndex);

                    // Attack and release times are stored in seconds.
                    DynamicsProcessing.MbcBand mbcBand = new DynamicsProcessing.MbcBand(true, bandConfig.cutoffFrequency,
                            bandConfig.attackTime * 1000.0f, bandConfig.releaseTime * 1000.0f, bandConfig.ratio, bandConfig.threshold, bandConfig.kneeWidth,
                            bandConfig.noiseGateThreshold, bandConfig.expanderRatio, bandConfig.preGain, bandConfig.postGain);

                    dynamicsProcessing.setMbcBandByChannelIndex(eqIndex, bandConfig.bandIndex, mbcBand);
                }
            }
            DynamicsProcessing dps = dynamicsProcessing;
            // Applied only after every point is loaded, so onStateChanged(false, ...) still loads
            // the bands before disabling.
            dps.setEnabled(enabled);
        } catch (Throwable e) {
            Log.e("FrameworkDynamicsProcessor", "Error changing framework DPE settings! ", e);
        }
    }

    @Override
    public final void onAttached() {
        try {
            DynamicsProcessing dps = dynamicsProcessing;
            dps.setEnabled(true);
        } catch (Throwable e) {
            Log.e("FrameworkDynamicsProcessor", "Error enabling framework DPE! ", e);
        }
    }
}
