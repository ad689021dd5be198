/*
 * Holds either a ControllerHolder or an L2lCameraController in one untyped target field.
 */
package unnamed;

public final class ControllerRef implements ControllerHolder {

  public final Object target;

  public ControllerRef(ControllerHolder controller) {
    this.target = controller;
  }

  public ControllerRef(L2lCameraController controller) {
    this.target = controller;
  }
}
