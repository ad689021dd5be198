/*
 * Static no-op fallbacks for VisualizeViewCallback. Each receives the target callback as an
 * explicit first argument and ignores it, along with all the arrays.
 */
package com.google.android.accessibility.soundamplifier.manager;

/** Default implementations of VisualizeViewCallback methods. */
public abstract class VisualizeViewCallback$$CC {
  public static void updateEffectData$$dflt$$(
      VisualizeViewCallback instance,
      float[] averageArray,
      float[] gainArray,
      float[] ratioArray,
      float[] rightEarGainArray,
      float[] rightEarRatioArray) {}

  public static void enableAnimation$$dflt$$(VisualizeViewCallback instance) {}
}
