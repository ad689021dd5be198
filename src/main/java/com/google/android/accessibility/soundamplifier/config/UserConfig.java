/*
 * Works out the current combined state from two sources: the activation status stored in
 * preferences and whether the audio manager reports a headset or headphone connected.
 * getUserConfig reads both on every call and maps them to one of six Config values. isActivated
 * and isSuspended build on it, and each treats a state as holding only when a headset is also
 * plugged in.
 */
package com.google.android.accessibility.soundamplifier.config;

import static com.google.android.accessibility.soundamplifier.data.common.SharedPreferenceConstants.ACTIVATE_STATUS_SP_KEY;
import static com.google.android.accessibility.soundamplifier.data.common.SharedPreferenceConstants.ActivateState.ACTIVATED;
import static com.google.android.accessibility.soundamplifier.data.common.SharedPreferenceConstants.ActivateState.DEACTIVATED;
import static com.google.android.accessibility.soundamplifier.data.common.SharedPreferenceConstants.ActivateState.SUSPENDED;

import android.content.Context;

import androidx.annotation.IntDef;

import com.google.android.accessibility.soundamplifier.audio.wrapper.AudioManagerCompact;
import com.google.android.accessibility.soundamplifier.data.SharedPreferenceHelper;
import com.google.android.accessibility.soundamplifier.data.common.SharedPreferenceConstants.ActivateState;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Definitions for the combined user config state of device activation and phone plugged event.
 */
public final class UserConfig {

  private final Context context;
  private final AudioManagerCompact audioManagerCompact;
  /**
   * Caches the last value computed by getUserConfig, which overwrites it on every call; nothing
   * else in the class reads it.
   */
  @Config private int config;

  @IntDef(
      value = {
          Config.ACTIVATE_AND_PLUG_HEADSET,
          Config.ACTIVATE_AND_NOT_PLUG_HEADSET,
          Config.DEACTIVATE_AND_PLUG_HEADSET,
          Config.DEACTIVATE_AND_NOT_PLUG_HEADSET,
          Config.SUSPEND_AND_PLUG_HEADSET,
          Config.SUSPEND_AND_NOT_PLUG_HEADSET})
  @Retention(RetentionPolicy.SOURCE)
  public @interface Config {
    int ACTIVATE_AND_PLUG_HEADSET = 1;
    int ACTIVATE_AND_NOT_PLUG_HEADSET = 2;
    int DEACTIVATE_AND_PLUG_HEADSET = 3;
    int DEACTIVATE_AND_NOT_PLUG_HEADSET = 4;
    int SUSPEND_AND_PLUG_HEADSET = 5;
    int SUSPEND_AND_NOT_PLUG_HEADSET = 6;
  }

  public UserConfig(Context context, AudioManagerCompact audioManagerCompact) {
    this.context = context;
    this.audioManagerCompact = audioManagerCompact;
  }

  @Config
  public int getUserConfig() {
    // When no status has been stored yet, DEACTIVATED is used, so a fresh install maps to Config 3
    // or 4 depending on the headset.
    @ActivateState
    int activateStatus =
        SharedPreferenceHelper.getInt(context, ACTIVATE_STATUS_SP_KEY, DEACTIVATED);
    boolean isPlugInHeadset = audioManagerCompact.isHeadsetOrHeadphoneConnected();
    switch (activateStatus) {
      case DEACTIVATED:
        config = isPlugInHeadset ? Config.DEACTIVATE_AND_PLUG_HEADSET
                : Config.DEACTIVATE_AND_NOT_PLUG_HEADSET;
        break;
      case ACTIVATED:
        config = isPlugInHeadset ? Config.ACTIVATE_AND_PLUG_HEADSET
                : Config.ACTIVATE_AND_NOT_PLUG_HEADSET;
        break;
      case SUSPENDED:
        config = isPlugInHeadset ? Config.SUSPEND_AND_PLUG_HEADSET
                : Config.SUSPEND_AND_NOT_PLUG_HEADSET;
        break;
      default:
        // Any stored number outside 0 to 2 lands here and the call throws instead of returning a
        // Config.
        throw new IllegalStateException("Illegal screen activate state" + activateStatus);
    }
    return config;
  }

  public boolean isActivated() {
    int deviceConfig = getUserConfig();
    // Requires the headset as well; for example, a stored ACTIVATED with nothing plugged gives
    // Config 2, so this returns false.
    return deviceConfig == Config.ACTIVATE_AND_PLUG_HEADSET;
  }

  public boolean isSuspended() {
    int deviceConfig = getUserConfig();
    // As with isActivated, a stored SUSPENDED without a headset gives Config 6 and returns false.
    return deviceConfig == Config.SUSPEND_AND_PLUG_HEADSET;
  }
}
