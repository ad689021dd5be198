/*
 * Describes coefficient tables: sizes for boost and tone, plus a two-dimensional grid of
 * DlCoefficients, each grouping four float arrays.
 */
package com.google.android.accessibility.soundamplifier.audio;

@SuppressWarnings("unused")
public interface SoundEffectCoefficients {

  int getBoostSize();

  int getToneSize();

  class DlCoefficients {
    final float[] cutoff;
    final float[] threshold;
    final float[] gain;
    final float[] ratio;

    /**
     * The arrays are stored by reference, so later changes by the caller show through; final fixes
     * only the references.
     */
    DlCoefficients(float[] cutoff, float[] threshold, float[] gain, float[] ratio) {
      this.cutoff = cutoff;
      this.threshold = threshold;
      this.gain = gain;
      this.ratio = ratio;
    }
  }

  DlCoefficients[][] getDlMatrices();

  DlCoefficients getDlMatricesElement(int i, int j);
}
