/*
 * Receives per-band data for drawing: averages, plus gains and ratios for the default ear and for
 * the right ear.
 */
package com.google.android.accessibility.soundamplifier.manager;

/** A callback to update view. */
public interface VisualizeViewCallback {
  void updateEffectData(
      float[] averageArray,
      float[] gainArray,
      float[] ratioArray,
      float[] rightEarGainArray,
      float[] rightEarRatioArray);
  void enableAnimation();
}
