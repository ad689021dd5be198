/*
 * Holds either a camera controller or another controller handle in one untyped field, so readers
 * of controller must cast it back to whichever type was passed in.
 */
package unnamed;

import com.google.android.accessibility.soundamplifier.ui.l2l.L2LCameraController;

public final class CameraControllerRef implements ControllerHandle
{
    public final Object controller;

    public CameraControllerRef(L2LCameraController cameraController)
    {
        this.controller = cameraController;
    }

    public CameraControllerRef(ControllerHandle controller)
    {
        this.controller = controller;
    }
}
