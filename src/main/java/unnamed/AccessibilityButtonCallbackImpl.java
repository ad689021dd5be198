package unnamed;

import android.accessibilityservice.AccessibilityButtonController;

/**
 * An implementation of {@link AccessibilityButtonController.AccessibilityButtonCallback} that
 * callback to send messages through {@link AccessibilityButtonHandler} for asynchronous behaviour.
 */
public final class AccessibilityButtonCallbackImpl
    extends AccessibilityButtonController.AccessibilityButtonCallback {

  final AccessibilityButtonManager owner;

  public AccessibilityButtonCallbackImpl(AccessibilityButtonManager owner) {
    this.owner = owner;
  }

  @Override
  public void onClicked(AccessibilityButtonController controller) {
    DebugLog.log("AccessibilityButtonCallbackImpl", "Accessibility button clicked.");
    // Verify supportability again because button click event indicates the button is supported.
    switch (owner.supportState) {
      case 0:
        // A click proves the button is supported. Reporting it also cancels any pending delayed
        // re-check.
        owner.handler.reportSupported();
        break;
      case 1:
        DebugLog.warn("AccessibilityButtonCallbackImpl",
            "A11y button is clicked after it's reported as NOT_SUPPORTED. Update state"
                + " from NOT_SUPPORTED to SUPPORTED.");
        // The listener already got its single notification, so only the stored state changes here.
        owner.supportState = 2;
        break;
      default:
        break;
    }
    // The click goes out as BUTTON_CLICKED after the state update, in every state.
    owner.handler.obtainMessage(0).sendToTarget();
  }

  @Override
  public void onAvailabilityChanged(AccessibilityButtonController controller, boolean isAvailable) {
    DebugLog.log("AccessibilityButtonCallbackImpl", String.format("Accessibility button availability changed. isAvailable=%s", isAvailable));
    switch (owner.supportState) {
      case 0:
        // Losing availability is not taken as unsupported right away. A re-check runs after one
        // second.
        if (isAvailable) {
          owner.handler.reportSupported();
        } else {
          // Verify whether the button is actually not supported. This could be caused when user
          // long presses the button to trigger another assistance and release the button
          // immediately.
          AccessibilityButtonHandler.postSupportabilityCheck(owner.handler);
        }
        break;
      case 1:
        // Once the state is 2, availability changes are ignored.
        if (isAvailable) {
          DebugLog.warn("AccessibilityButtonCallbackImpl",
              "A11y button availability is changed after it's reported as NOT_SUPPORTED."
                  + " Update state from NOT_SUPPORTED to SUPPORTED.");
          owner.supportState = 2;
        }
        break;
      default:
        break;
    }
  }
}
