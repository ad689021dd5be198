package unnamed;

import android.hardware.display.DisplayManager;
import android.view.Display;

import androidx.camera.view.PreviewView;

/**
 * A DisplayListener which, for kind 0, registers or unregisters the accessibility button callback
 * of an {@link AccessibilityButtonManager} when a display is added or removed; for any other kind
 * it refreshes a {@link PreviewView} when its display changes.
 */
public final class DisplayChangeListener implements DisplayManager.DisplayListener {
  /**
   * The target is cast to AccessibilityButtonManager for kind 0 and to PreviewView for any other
   * kind. A mismatched pair throws ClassCastException.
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
        // This applies only when cc.S() holds and a callback is set. The callback is registered
        // with the new display's button controller.
        if (cc.S()) {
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
        // getDisplay returns null while the view is detached. Only a change to the display that
        // shows the preview triggers a().
        Display display = ((PreviewView)target).getDisplay();
        if ((display != null) && (display.getDisplayId() == displayId)) {
          ((PreviewView)target).a();
        }
        break;
    }
  }

  @Override
  public void onDisplayRemoved(int displayId) {
    switch (kind) {
      case 0:
        if (cc.S()) {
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
