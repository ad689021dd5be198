package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.accessibility.AccessibilityManager;

import java.lang.ref.WeakReference;

/**
 * Main thread {@link Handler} in charge of safely running code after message is sent about
 * detected accessibility button state.
 */
public final class AccessibilityButtonHandler extends Handler {

  /**
   * NOT_SUPPORTED and SUPPORTED also serve as the stored supportState values 1 and 2, so they must
   * stay equal to those values.
   */
  private static final int BUTTON_CLICKED = 0;
  private static final int NOT_SUPPORTED = 1;
  private static final int SUPPORTED = 2;
  private static final int DELAYED_SUPPORTABILITY = 3;

  /**
   * A weak reference means pending messages do not keep the manager alive. Once the manager is
   * collected, messages are ignored.
   */
  private final WeakReference<AccessibilityButtonManager> ownerRef;

  /**
   * Flag indicates whether a supportability is notified. The purpose of this flag is to make sure
   * {@link AccessibilityButtonListener#onSupportChanged(boolean)} is only called once of
   * {@link AccessibilityButtonHandler}. This handler handles multiple type of messages, such client
   * might verify supportability during the initialization, but a11y subsystem can also notify
   * support state a bit late.
   */
  private boolean notified = false;

  /**
   * The implicit super() binds this handler to the looper of the constructing thread, so it must
   * be built on the main thread.
   */
  public AccessibilityButtonHandler(AccessibilityButtonManager owner) {
    this.ownerRef = new WeakReference<>(owner);
  }

  /**
   * Sends delayed {@link Message} in 1 second indicating the support state should be checked again.
   */
  public static void postSupportabilityCheck(AccessibilityButtonHandler handler) {
    // Any pending verdict is dropped so that only the re-check decides. Calling this again
    // restarts the 1000 ms delay.
    DebugLog.log("AccessibilityButtonHandler", "Post delay to confirm supportability.");
    handler.removeMessages(SUPPORTED);
    handler.removeMessages(NOT_SUPPORTED);
    handler.removeMessages(DELAYED_SUPPORTABILITY);
    handler.sendEmptyMessageDelayed(DELAYED_SUPPORTABILITY, /* delayMillis= */ 1000L);
  }

  /** Reports that the support state detected by {@link AccessibilityButtonCallbackImpl}. */
  public void reportSupported() {
    // Pending not-supported verdicts and delayed checks are removed so they cannot override this
    // confirmed support.
    removeMessages(SUPPORTED);
    removeMessages(NOT_SUPPORTED);
    removeMessages(DELAYED_SUPPORTABILITY);
    obtainMessage(SUPPORTED).sendToTarget();
  }

  @Override
  public final void handleMessage(Message msg) {
    AccessibilityButtonManager owner = ownerRef.get();
    if (owner == null) {
      return;
    }
    switch (msg.what) {
      case BUTTON_CLICKED:
        // Clicks are forwarded every time and are never deduplicated.
        owner.listener.onButtonClicked();
        break;
      case NOT_SUPPORTED:
        owner.supportState = NOT_SUPPORTED;
        // The notified flag is never reset. After the first verdict, later messages only update
        // supportState.
        if (!notified) {
          DebugLog.log("AccessibilityButtonHandler", "Notify that a11y button is not supported.");
          notified = true;
          owner.listener.onSupportChanged(false);
        }
        break;
      case SUPPORTED:
        owner.supportState = SUPPORTED;
        if (!notified) {
          DebugLog.log("AccessibilityButtonHandler", "Notify that a11y button is supported.");
          owner.listener.onSupportChanged(true);
          notified = true;
        }
        break;
      case DELAYED_SUPPORTABILITY:
        // The delayed check asks the platform at delivery time instead of trusting earlier
        // callbacks.
        boolean supported = AccessibilityManager.isAccessibilityButtonSupported();
        owner.supportState = supported ? SUPPORTED : NOT_SUPPORTED;
        // Notify supportability if there is no previous notification from callback.
        if (!notified) {
          DebugLog.log("AccessibilityButtonHandler", String.format(
              "Delayed. Notify that a11y button is %s.", supported ? "supported" : "not supported"));
          owner.listener.onSupportChanged(supported);
          notified = true;
        }
        break;
      default:
        break;
    }
  }
}
