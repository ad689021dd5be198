package com.google.android.accessibility.soundamplifier.audio.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Class that contains global constant values for DPE. */
public final class DpeConstants {

  /**
   * Not instantiable; the class only carries constants and the implementation-type annotation.
   */
  private DpeConstants() {}

  /** Dynamics processor implementation types. */
  @Retention(RetentionPolicy.SOURCE)
  public @interface DynamicsProcessingImplType {
    // The default implementation. It creates the audio effect using the android framework API.
    int JAVA_FRAMEWORK = 0;
    // Creates the native code audio effect.
    int NATIVE = 1;
  }
}
