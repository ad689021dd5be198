package com.google.android.accessibility.soundamplifier.notification.common;

/** IntentConstants contains the constants used for their respective intents */
public final class IntentConstants {

  /** Play intent action. */
  public static final String ACTION_PLAY = "com.google.android.accessibility.soundamplifier.action_play";
  /** Pause intent action. */
  public static final String ACTION_PAUSE =
      "com.google.android.accessibility.soundamplifier.action_pause";

  /**
   * Holds only constants; the private constructor prevents instantiation.
   */
  private IntentConstants() {}
}
