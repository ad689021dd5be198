package unnamed;

import android.hardware.display.DisplayManager;

/**
 * A DisplayListener which, for kind 0, registers or unregisters the accessibility button callback
 * of an {@link AccessibilityButtonManager} when a display is added or removed.
 */
public final class DisplayChangeListener implements DisplayManager.DisplayListener {
  /**
   * The target is cast to AccessibilityButtonManager for kind 0. A mismatched pair throws
   * ClassCastException.
   */
  final Object target;
  private final int kind;

  public DisplayChangeListener(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void onDisplayAdded(int displayId) {
    switch (kind) {
      case 0:
        // This applies only on Android R and later, when a callback is set. The callback is registered
        // with the new display's button controller.
        if (SdkVersions.isAtLeastR()) {
          AccessibilityButtonManager ormAccessibilityButtonManager = (AccessibilityButtonManager)target;
          if (ormAccessibilityButtonManager.buttonCallback != null) {
            ormAccessibilityButtonManager
                .service
                .getAccessibilityButtonController(displayId)
                .registerAccessibilityButtonCallback(
                    ((AccessibilityButtonManager)target).buttonCallback);
          }
        }
        break;
      default:
    }
  }

  @Override
  public void onDisplayChanged(int displayId) {
    switch (kind) {
      // Kind 0 ignores display changes.
      case 0:    /* no-op */
        break;
      default:
        break;
    }
  }

  @Override
  public void onDisplayRemoved(int displayId) {
    switch (kind) {
      case 0:
        if (SdkVersions.isAtLeastR()) {
          AccessibilityButtonManager ormAccessibilityButtonManager = (AccessibilityButtonManager)target;
          // This mirrors onDisplayAdded by removing the callback from the removed display's
          // controller.
          if (ormAccessibilityButtonManager.buttonCallback != null) {
            ormAccessibilityButtonManager
                .service
                .getAccessibilityButtonController(displayId)
                .unregisterAccessibilityButtonCallback(
                    ((AccessibilityButtonManager)target).buttonCallback);
          }
        }
        break;
      default:
    }
  }
}
