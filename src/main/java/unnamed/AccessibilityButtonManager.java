package unnamed;

import android.accessibilityservice.AccessibilityButtonController;
import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.hardware.display.DisplayManager;

/**
 * Holds the state needed to track the accessibility button of an accessibility service: the
 * button callback, the listener notified about clicks and supportability, and the handler that
 * delivers those notifications.
 */
public final class AccessibilityButtonManager {

  public final AccessibilityService service;
  public final DisplayManager displayManager;

  public AccessibilityButtonController.AccessibilityButtonCallback buttonCallback;
  /**
   * Kind 0 makes this listener register and unregister buttonCallback on each display as displays
   * come and go.
   */
  public final DisplayManager.DisplayListener displayListener = new DisplayChangeListener(this, 0);

  public AccessibilityButtonListener listener;

  /**
   * Current supportability of a11y button that could be verified at background thread: 0 not yet
   * verified, 1 not supported, 2 supported.
   */
  public int supportState = 0;
  public final AccessibilityButtonHandler handler;

  public AccessibilityButtonManager(AccessibilityService service) {
    this.service = service;
    // Passing this before displayManager is set is harmless here, because the handler only keeps a
    // weak reference.
    handler = new AccessibilityButtonHandler(this);
    this.displayManager = (DisplayManager) service.getSystemService(Context.DISPLAY_SERVICE);
  }
}
