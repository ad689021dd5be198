package com.google.android.accessibility.soundamplifier.manager;

/** Callback to notify the audio focus has changed. */
public interface AudioFocusChangedCallback {

  /** Callback when the audio focus state reverts to gain audio focus. */
  void focusGained();

  /** Callback when the audio focus state changes to loss audio focus. */
  void focusLoss();
}
