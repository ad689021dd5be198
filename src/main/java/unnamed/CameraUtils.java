/*
 * Looks up camera characteristics by lens facing through the system camera service.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import java.util.Arrays;

/** Util for camera. */
public final class CameraUtils {
  private static final String TAG = "buz";

  /** Return an CameraCharacteristics of the given camera facing */
  public static CameraCharacteristics findCharacteristics(
      Context context, Integer cameraFacingFront) {
    CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);

    try {
      // Returns the first camera, in the order the service lists them, whose LENS_FACING equals
      // the argument. Cameras that report no facing are skipped, and a null argument matches none.
      for (String id : Arrays.asList(cameraManager.getCameraIdList())) {
        CameraCharacteristics result = cameraManager.getCameraCharacteristics(id);
        Integer facing = result.get(CameraCharacteristics.LENS_FACING);
        if (facing != null && facing.equals(cameraFacingFront)) {
          return result;
        }
      }
    } catch (CameraAccessException e) {
      DebugLog.error(TAG, "Camera access failed. ".concat(e.toString()));
    }
    // Null when no camera matches or the camera service refuses access.
    return null;
  }

  private CameraUtils() {}
}
