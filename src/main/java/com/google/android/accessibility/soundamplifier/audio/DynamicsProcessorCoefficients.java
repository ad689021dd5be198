/*
 * Exposes the native dynamics-processing library through static native methods. The library is
 * loaded once during class initialization.
 */
package com.google.android.accessibility.soundamplifier.audio;

import android.util.Log;

/** JNI wrapper for the dynamics processing coefficients library. */
public class DynamicsProcessorCoefficients {

  public static final int SUCCESS = 0;

  static {
    // A load failure is only logged so class initialization still succeeds; any later native call
    // then throws UnsatisfiedLinkError.
    try {
      System.loadLibrary("dynamics_processor_coefficients");
    } catch (UnsatisfiedLinkError e) {
      Log.w(
          "DynamicsProcessorCoefficients",
          "DynamicsProcessingCoefficients JNI library failed to load. If allowJniLoadingFailures()"
              + " was called, this is not an error. Otherwise calling any of the other methods of"
              + " this class will result in a fatal error. \n"
              + e.toString());
    }
  }

  /** Returns serialized coefficients for the dynamics processing effect. */
  public static native byte[] nativeGetCoefficients(
      float gainInDecibels, float compressionRatio, boolean remap);

  public static native int nativeGetChannelCount();
}
