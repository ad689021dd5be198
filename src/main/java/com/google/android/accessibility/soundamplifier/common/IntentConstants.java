package com.google.android.accessibility.soundamplifier.common;

import com.google.common.base.Preconditions;

/**
 * This class provides intent key and name for Sound amplifier.
 */
public final class IntentConstants {
  private IntentConstants() {}

  /**
   * A compile-time constant, so it is already set when the static initializers below call
   * getPackageNameWithPrefix.
   */
  public static final String PACKAGE_NAME = "com.google.android.accessibility.soundamplifier";

  /** Used to get the main UI of Sound Amplifier. */
  public static final String MAIN_UI_CLASS_NAME =
      getPackageNameWithPrefix("ui.SoundAmplifierSettingActivity");

  /** Used to monitor headset changes event. */
  public static final String ACTION_HEADSET_PLUG =
      getPackageNameWithPrefix("action.HEADSET_PLUG");

  /** Used to monitor external microphone connection changes. */
  public static final String ACTION_MICROPHONE_UPDATED =
      getPackageNameWithPrefix("action.HEADSET_CHANGED");

  /** Extra of the status of an external microphone appended from {@link
   * #ACTION_MICROPHONE_UPDATED}. */
  public static final String EXTRA_IS_WIRED_MIC_CONNECTED = "is_wired_mic_connected";

  /** Extra of the name of the external microphone appended from {@link
   * #ACTION_MICROPHONE_UPDATED}. */
  public static final String EXTRA_MIC_NAME = "external_mic_name";

  /** Component name used to launch the settings SubSettings page directly. */
  public static final String USE_SERVICE_SETTING_PACKAGE_NAME = "com.android.settings/.SubSettings";

  /** Add prefix to the intent key to ensure uniqueness. */
  private static String getPackageNameWithPrefix(String key) {
    // A null key throws here and fails class initialization; e.g. "action.HEADSET_PLUG" becomes
    // PACKAGE_NAME followed by ".action.HEADSET_PLUG".
    return PACKAGE_NAME + "." + Preconditions.checkNotNull(key);
  }
}
