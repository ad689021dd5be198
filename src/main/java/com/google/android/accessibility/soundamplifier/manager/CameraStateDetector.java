/*
 * Tracks which cameras are in use by keeping a set of camera ids that CameraManager availability
 * callbacks update: an id is added when its camera becomes unavailable and removed when it becomes
 * available again. The CameraStateChangedCallback hears onCameraOpened when the set grows from
 * empty to one id and onCameraClosed when it becomes empty. It must be set before
 * registerCameraStatesCallback, since both callbacks call it directly.
 */
package com.google.android.accessibility.soundamplifier.manager;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

import androidx.annotation.NonNull;

import com.google.android.accessibility.soundamplifier.utils.LogUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Detects the camera is turned on or off. */
public class CameraStateDetector extends CameraManager.AvailabilityCallback {

  private static final String TAG = "CameraStateDetector";
  private final CameraManager cameraManager;
  private final Set<String> cameraIds;
  private CameraStateChangedCallback cameraStateChangedCallback;

  public CameraStateDetector(Context context) {
    cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    // The set starts with every listed id, or empty if the list can't be read.
    cameraIds = getCameraIds();
  }

  public void registerCameraStatesCallback() {
    LogUtils.d(TAG, "Start to listen camera state");
    // A null handler runs the callbacks on the calling thread's looper.
    cameraManager.registerAvailabilityCallback(this, null);
  }

  public void unregisterCameraStatesCallback() {
    LogUtils.d(TAG, "Stop to listen camera state");
    cameraManager.unregisterAvailabilityCallback(this);
  }

  public boolean isCameraActivated() {
    return !cameraIds.isEmpty();
  }

  public void setCameraStateChangedCallback(
      CameraStateChangedCallback cameraStateChangedCallback) {
    this.cameraStateChangedCallback = cameraStateChangedCallback;
  }

  @Override
  public void onCameraAvailable(@NonNull String cameraId) {
    super.onCameraAvailable(cameraId);
    LogUtils.v(TAG, "onCameraAvailable>");
    cameraIds.remove(cameraId);
    if (cameraIds.isEmpty()) {
      cameraStateChangedCallback.onCameraClosed();
    }
  }

  @Override
  public void onCameraUnavailable(@NonNull String cameraId) {
    super.onCameraUnavailable(cameraId);
    LogUtils.v(TAG, "onCameraUnavailable>");
    cameraIds.add(cameraId);
    // A size of 1 right after an add means the set was empty before, so only the first camera in
    // use fires onCameraOpened.
    if (cameraIds.size() == 1) {
      cameraStateChangedCallback.onCameraOpened();
    }
  }

  private Set<String> getCameraIds() {
    Set<String> cameraIds = new HashSet<>();
    try {
      cameraIds = new HashSet<>(Arrays.asList(cameraManager.getCameraIdList()));
    } catch (CameraAccessException exception) {
      LogUtils.e(TAG, "Could not find any cameras on the system");
    }
    return cameraIds;
  }
}
