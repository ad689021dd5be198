package com.google.android.accessibility.soundamplifier.primes;

/** Contains metric names. */
public final class PrimesEvents {

  /** Event name for loading {@code SettingActivity}. */
  public static final String LOAD_SETTING_ACTIVITY = "LoadSettingActivity";

  /**
   * Names are fixed constants, as stopTimer needs for NoPiiString.fromConstant.
   */
  private PrimesEvents() {}
}
