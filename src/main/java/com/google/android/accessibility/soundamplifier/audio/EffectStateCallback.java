package com.google.android.accessibility.soundamplifier.audio;

/**
 * Notifications only, with no return values, so implementations cannot veto a state change.
 */
public interface EffectStateCallback {
  /** Triggered when the effective audio source has changed. */
  void onSourceChanged(boolean isReallyChanged);

  void enableSoundEffect();

  void disableSoundEffect();

  void requestFocusFailed();
}
