package com.google.android.accessibility.soundamplifier.flags;

/** Flags for feature activation. */
public final class Flags {

  // For general bluetooth devices support
  public static final boolean SUPPORT_BLUETOOTH_DEVICES = true;
  /**
   * Static final booleans are inlined at compile time, so changing one means recompiling every
   * class that reads it.
   */
  public static final boolean ENABLE_PRIMES = true;
  public static final boolean ENABLE_AUDIO_ON_DEVICE = true;
  public static final boolean ENABLE_STRICT_MODE = false;
  public static final boolean USED_HELP_AND_FEEDBACK_IN_CHINA = false;

}
