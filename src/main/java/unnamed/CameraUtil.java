/*
 * Looks up a camera whose lens faces a requested direction and returns its characteristics from
 * the system camera service, or null when none is found.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import java.util.Arrays;

public final class CameraUtil
{
    private static final String TAG = CameraUtil.class.getSimpleName();

    /**
     * Find a camera facing in given direction.
     *
     * @param context the context.
     * @param facing the expected camera facing.
     * @return camera characteristics
     */
    public static CameraCharacteristics findCameraByFacing(Context context, Integer facing)
    {
        final CameraManager cameraManager = (CameraManager)context.getSystemService(Context.CAMERA_SERVICE);

        try
        {
            // Cameras are checked in the order the service lists their ids, and the first match
            // returns at once, so with two matching cameras only the earlier one is ever returned.
            for (String cameraId : Arrays.asList(cameraManager.getCameraIdList()))
            {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                Integer cameraFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
                // A camera that reports no facing is skipped, and facing is compared with equals,
                // so passing a null facing matches nothing and ends in null.
                if (cameraFacing != null && cameraFacing.equals(facing))
                {
                    return characteristics;
                }
            }
        }
        catch (CameraAccessException e)
        {
            // An access failure is logged and then falls through to return null, the same result
            // as no match, so a caller cannot tell the two apart.
            LogUtils.logError(TAG, "Camera access failed. " + e.toString());
        }
        return null;
    }

    private CameraUtil()
    {
    }
}
