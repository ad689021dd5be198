/*
 * Turns Visualizer FFT captures into 50 smoothed band levels. Each capture converts the
 * interleaved FFT bytes to per-bin power, spreads each bin's amplitude over two neighbouring bands
 * using the MelFilterBank that VisualizerAdapter installs, applies a peak hold with cubic decay
 * per band, and publishes the levels in a new ProtoStreamConfig. The result is swapped in under
 * the object's lock, and getResult hides it behind the default whenever no Visualizer is held.
 */
package unnamed;

import android.media.audiofx.Visualizer;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

final class FftVisualizerController implements Visualizer.OnDataCaptureListener {
    /**
     * Per-band smoothing state, one per output level; its enabled flag asks for a reseed on the
     * next frame.
     */
    public final EqualizerSettings[] bands;
    public Optional visualizerHolder;
    private static final ProtoStreamConfig defaultResult;

    static {
        TAG = "bri";

        defaultResult = ProtoStreamConfig.DEFAULT_INSTANCE;
    }

    private ProtoStreamConfig result;

    public MelFilterBank bandConfig;

    public static final String TAG;

    public FftVisualizerController() {
        this.bands = new EqualizerSettings[50];
        this.visualizerHolder = Optional.absent();
        this.result = defaultResult;
        for (int i = 0; i < 50; i++) {
            bands[i] = new EqualizerSettings();
        }
    }

    public final synchronized ProtoStreamConfig getResult() {
        // The default is returned while no Visualizer is held, so levels from a stopped capture
        // are not served.
        return visualizerHolder.isPresent() ? result : defaultResult;
    }

    @Override
    public final void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
    }

    @Override
    public final void onFftDataCapture(Visualizer visualizer, byte[] data, int samplingRate) {
        int len = data.length;
        // Android packs the FFT as real DC, real Nyquist, then real/imaginary pairs; a 1024-byte
        // capture gives 512 bins and a 513-entry array with both ends included.
        int bins = len >> 1;
        Float[] fftSquared = new Float[bins + 1];
        fftSquared[0] = Float.valueOf((float) Math.abs(data[0]));
        fftSquared[bins] = Float.valueOf((float) Math.abs(data[1]));
        for (int i = 1; i < bins; i++) {
            float real = data[i + i];
            float imag = data[(i + i) + 1];
            fftSquared[i] = Float.valueOf(((real * real) + (imag * imag)) / 32768.0f);
        }

        eva streamConfig_builder = ProtoStreamConfig.DEFAULT_INSTANCE.n();

        if (!streamConfig_builder.b.F()) {
            streamConfig_builder.n();
        }
        ProtoStreamConfig streamConfig = (ProtoStreamConfig) streamConfig_builder.b;
        streamConfig.mode = 2;
        streamConfig.bitField |= 1;

        MelFilterBank bandConfig = this.bandConfig;
        ImmutableList empty = ImmutableList.copyOf(fftSquared);
        Float[] bandEnergy = new Float[50];
        for (int i = 0; i < 50; i++) {
            bandEnergy[i] = Float.valueOf(0.0f);
        }
        // Split each bin's amplitude between its two neighbouring bands.
        for (int i = bandConfig.lowBin; i < bandConfig.highBin; i++) {
            // For example, an amplitude of 2 with weight 0.25 and lower band 3 adds 0.5 to band 3
            // and 1.5 to band 4; a lower band below 0 or an upper band of 50 drops that share.
            Float val = (Float) empty.get(i);
            float amp = (float) Math.sqrt(val.floatValue());
            float lowerEnergy = bandConfig.binWeight[i] * amp;
            float upperEnergy = amp - lowerEnergy;
            int lowerBand = bandConfig.binIndex[i];
            if (lowerBand >= 0) {
                bandEnergy[lowerBand] = Float.valueOf(bandEnergy[lowerBand].floatValue() + lowerEnergy);
            }
            int upperBand = lowerBand + 1;
            if (upperBand < 50) {
                bandEnergy[upperBand] = Float.valueOf(bandEnergy[upperBand].floatValue() + upperEnergy);
            }
        }
        ImmutableList energy = ImmutableList.copyOf(bandEnergy);
        int n = energy.size();
        for (int i = 0; i < n; i++) {
            EqualizerSettings smoother = bands[i];
            float next = ((Float) energy.get(i)).floatValue();
            if (smoother.enabled) {
                smoother.smoothing = next;
                smoother.enabled = false;
            }
            int time = smoother.version;
            smoother.mode++;
            // A level at or above the last output becomes the new peak and restarts the decay
            // count; the first frame after a reseed always does.
            if (next >= smoother.smoothing) {
                smoother.gain = next;
                smoother.mode = 0;
            }
            int t = smoother.mode;
            float a = smoother.gain;
            float length = smoother.sampleRate;
            // With a decay length of 10 frames, 5 frames after a peak of 8 give 8 × (1 − 0.125) =
            // 7.
            float frac = t / length;
            // Cubic decay from the last peak.
            float factor = 1.0f - (frac * frac * frac);
            float output = smoother.smoothing = a * factor;

            if (!streamConfig_builder.b.F()) {
                streamConfig_builder.n();
            }
            ProtoStreamConfig lvl_message = (ProtoStreamConfig) streamConfig_builder.b;
            evl levels = lvl_message.levels;
            if (!levels.c()) {
                lvl_message.levels = evf.s(levels);
            }
            lvl_message.levels.g(output);
        }
        ProtoStreamConfig new_message = (ProtoStreamConfig) streamConfig_builder.k();
        synchronized (this) {
            this.result = new_message;
        }
    }


}
