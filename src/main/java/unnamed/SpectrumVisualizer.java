/*
 * Receives FFT captures from an Android Visualizer and turns them into 50 smoothed band levels.
 * Each capture becomes per-bin power, which is spread over bands using the weights in range,
 * decayed through each SmoothingBand, and published as a new SpectrumState. The capture thread
 * writes the state and getState reads it, both under this object's lock.
 */
package unnamed;

import android.media.audiofx.Visualizer;

/**
 * <p>Turns captured FFT data into smoothed band levels.
 */
final class SpectrumVisualizer
    implements Visualizer.OnDataCaptureListener {

  private static final SpectrumState defaultState = SpectrumState.DEFAULT_INSTANCE;
  /**
   * Per-band smoothing state, kept across captures and indexed like the output levels.
   */
  public final SmoothingBand[] bands = new SmoothingBand[50];
  public PermissionRequest range;
  /**
   * Empty while no Visualizer is attached; startVisualizer and stopVisualizer set and clear it.
   */
  public OptionalRef visualizerHolder = EmptyOptionalRef.INSTANCE;

  private SpectrumState state = defaultState;

  /** Constructor. */
  public SpectrumVisualizer() {
    for (int i = 0; i < 50; ++i) {
      bands[i] = new SmoothingBand();
    }
  }

  /** Returns the state of the visualizer. */
  public synchronized SpectrumState getState() {
    // Returns the default state whenever no Visualizer is attached, even if an older computed
    // state is still stored.
    return visualizerHolder.isPresent() ? state : defaultState;
  }

  @Override
  public void onFftDataCapture(Visualizer visualizer, byte[] fftData, int samplingRate) {
    // The Visualizer FFT format puts the real DC value in byte 0, the real Nyquist value in byte
    // 1, and then real and imaginary pairs, so n bytes give n/2+1 bins; for example, 1024 bytes
    // give 513.
    Float[] magnitudes = new Float[fftData.length / 2 + 1];
    magnitudes[0] = (float) Math.abs(fftData[0]);
    magnitudes[fftData.length / 2] = (float) Math.abs(fftData[1]);

    // Power:
    for (int i = 1; i < fftData.length / 2; i++) {
      float real = fftData[2 * i];
      float imaginary = fftData[2 * i + 1];
      // For example, real 10 and imaginary 20 give (100+400)/32768, about 0.0153.
      magnitudes[i] = (real * real + imaginary * imaginary) / 32768.0F;
    }

    ProtoBuilder builder = SpectrumState.DEFAULT_INSTANCE.newBuilder();
    if (!builder.instance.isMutable()) {
      builder.copyOnWrite();
    }
    SpectrumState message = (SpectrumState) builder.instance;
    message.visualizeMode = 2;
    message.bitField0 |= 1;

    // Bands:
    var range = this.range;
    AudioDeviceList frequencyMagnitudes = AudioDeviceList.copyOf(magnitudes);
    Float[] bands = new Float[50];

    for (int b = 0; b < bands.length; ++b) {
      bands[b] = 0.0F;
    }

    // Each bin's magnitude is split between band b and band b+1 by its weight. With weight 0.25
    // and magnitude 4, band b gets 1 and band b+1 gets 3. An index of -1 sends everything to band
    // 0, and an index of 49 drops the upper share.
    for (int bin = range.startBin; bin < range.endBin; ++bin) {
      float magnitude = (float)Math.sqrt(((Float) frequencyMagnitudes.get(bin)).floatValue());
      float left = ((float[])range.bandWeights)[bin] * magnitude;
      int b = ((int[])range.bandIndices)[bin];
      if (b >= 0) {
        bands[b] += left;
      }
      ++b;
      if (b < bands.length) {
        bands[b] += magnitude - left;
      }
    }

    AudioDeviceList leveledBins = AudioDeviceList.copyOf(bands);

    for(int i = 0; i < ((ArrayBackedList) leveledBins).length; ++i) {
      SmoothingBand b = this.bands[i];
      float value = (Float) leveledBins.get(i);
      // After a start or a reset, the first value seeds the band so it does not decay from an old
      // level.
      if (b.needsInit) {
        b.smoothed = value;
        b.needsInit = false;
      }

      int o = b.order;
      ++b.holdCount;

      // Rise (Peak):
      if (value >= b.smoothed) {
        // A value at or above the smoothed level becomes the new peak and restarts the hold count,
        // so the band jumps up at once.
        b.peak = value;
        b.holdCount = 0;
      }

      // Fall (Slide):
      int h = b.holdCount;
      int w = b.windowSize;
      float p = b.peak;
      // The level falls along a cubic curve from the peak. With window 8 and a hold count of 4, x
      // is 0.5 and the level is 0.875 of the peak; at a count of 8 it reaches zero.
      float x = h / (float) w;
      float l = 1.0F - x * x * x;
      b.smoothed = p * l;

      if (!builder.instance.isMutable()) {
        builder.copyOnWrite();
      }
      SpectrumState current = (SpectrumState) builder.instance;
      ProtoFloatList levels = current.levels;
      if (!levels.isModifiable()) {
        current.levels = ProtoMessage.mutableCopy(levels);
      }
      current.levels.addFloat(b.smoothed);
    }

    // Only the reference swap is locked, so getState never waits for the FFT math.
    SpectrumState newState = (SpectrumState) builder.build();
    synchronized (this) {
      this.state = newState;
    }
  }

  @Override
  public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) { }

}
