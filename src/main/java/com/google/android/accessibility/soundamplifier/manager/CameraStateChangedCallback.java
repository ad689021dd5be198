package com.google.android.accessibility.soundamplifier.manager;

/** Callback to notify the camera state has changed. */
public interface CameraStateChangedCallback {
  /**
   * Fired by CameraStateDetector when the first camera becomes unavailable.
   */
  void onCameraOpened();

  void onCameraClosed();
}
