/*
 * Posts delayed accessibility announcements about the amplifier's state through one shared
 * instance. Callers pass a message code and a delay; the messages queue on a background handler
 * thread created on first use, and the handler turns each code into an announcement event that is
 * sent only while accessibility is enabled. initialize must run before the first message, because
 * the handler copies the AccessibilityManager and context when it is created and later initialize
 * calls do not reach an existing handler.
 */
package com.google.android.accessibility.soundamplifier.manager;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.google.android.accessibility.soundamplifier.R;
import com.google.android.accessibility.soundamplifier.utils.ExceptionUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Handles the message of screen reader actions. */
public final class ScreenReaderManager {

  private AccessibilityManager accessibilityManager;
  private Context context;
  Handler messageHandler;
  HandlerThread messageHandlerThread;

  /** Message for screen reader actions. */
  @IntDef({
    ScreenReaderMessage.A11Y_SERVICE_ACTIVE,
    ScreenReaderMessage.A11Y_SERVICE_PAUSE,
    ScreenReaderMessage.SHOW_LANDING_PAGE
  })
  @Retention(RetentionPolicy.SOURCE)
  public @interface ScreenReaderMessage {
    int A11Y_SERVICE_ACTIVE = 0;
    int A11Y_SERVICE_PAUSE = 1;
    int SHOW_LANDING_PAGE = 2;
  }

  @IntDef({ScreenReaderMessageDelayMillis.DEFAULT, ScreenReaderMessageDelayMillis.SUPPORT_SCO})
  @Retention(RetentionPolicy.SOURCE)
  public @interface ScreenReaderMessageDelayMillis {
    // Default wait of 500 ms before an announcement is delivered.
    int DEFAULT = 500;
    // Longer 2000 ms wait for callers that pass SUPPORT_SCO.
    int SUPPORT_SCO = 2000;
  }

  private ScreenReaderManager() {}

  /** Initialize the screen reader manager. */
  public void initialize(AccessibilityManager accessibilityManager, Context context) {
    this.accessibilityManager = accessibilityManager;
    this.context = context;
  }

  /** Sends the screen reader message with the target delay time. */
  public void sendScreenReaderMessage(
      @ScreenReaderMessage int focusMessage,
      @ScreenReaderMessageDelayMillis int delay) {
    // The delay is in milliseconds; a message sent twice is queued twice and announced twice.
    getHandler().sendEmptyMessageDelayed(focusMessage, delay);
  }

  /** Sends the screen reader message with the default delay time. */
  public void sendScreenReaderMessage(@ScreenReaderMessage int focusMessage) {
    getHandler().sendEmptyMessageDelayed(focusMessage, ScreenReaderMessageDelayMillis.DEFAULT);
  }

  /** Removes all pending screen reader messages. */
  public void releaseScreenReaderMessageHandler() {
    // A null token removes every queued message; the thread keeps running, and if no handler
    // exists yet this call creates one.
    getHandler().removeCallbacksAndMessages(null);
  }

  /** Lazily initializes the message handler. */
  private Handler getHandler() {
    // The first send or release starts the thread and builds the handler from the fields set by
    // initialize.
    if (ExceptionUtils.checkNull(messageHandler)) {
      messageHandlerThread = new HandlerThread("HandlerThread");
      messageHandlerThread.start();
      messageHandler = new ScreenReaderMessageHandler(
          messageHandlerThread.getLooper(),
          accessibilityManager,
          context);
    }
    return messageHandler;
  }

  /**
   * Returns the singleton instance of the {@link ScreenReaderManager}.
   */
  public static ScreenReaderManager getInstance() {
    return Singleton.INSTANCE;
  }

  private static class Singleton {
    /**
     * Created once, when getInstance first loads the holder class; JVM class initialization makes
     * this thread-safe without locking.
     */
    private static final ScreenReaderManager INSTANCE = new ScreenReaderManager();
  }

  /** Handles the message of screen reader actions. */
  static class ScreenReaderMessageHandler extends Handler {

    private final AccessibilityManager accessibilityManager;
    private final Context context;

    public ScreenReaderMessageHandler(
        Looper looper, AccessibilityManager accessibilityManager, Context context) {
      super(looper);
      this.accessibilityManager = accessibilityManager;
      this.context = context;
    }

    @Override
    public void handleMessage(@NonNull Message message) {
      super.handleMessage(message);
      switch (message.what) {
        case ScreenReaderMessage.A11Y_SERVICE_ACTIVE:
          notifyAccessibilityServiceEnableScreenReader(
              context.getString(R.string.active_notification_title));
          break;
        case ScreenReaderMessage.A11Y_SERVICE_PAUSE:
          notifyAccessibilityServiceEnableScreenReader(
              context.getString(R.string.paused_notification_title));
          break;
        case ScreenReaderMessage.SHOW_LANDING_PAGE:
          // The landing page case sends an announcement with empty text.
          notifyAccessibilityServiceEnableScreenReader("");
          break;
        default:
          throw new IllegalStateException("Illegal message " + message.what);
      }
    }

    /**
     * If the accessibility service enabled, a11y manger will send the announcement to talk-back.
     */
    private void notifyAccessibilityServiceEnableScreenReader(String text) {
      // Without an AccessibilityManager, for example when initialize was never called, the message
      // is dropped silently.
      if (ExceptionUtils.checkNull(accessibilityManager)) {
        return;
      }
      // Only builds and sends the event while accessibility is enabled; otherwise the message has
      // no effect.
      if (accessibilityManager.isEnabled()) {
        final AccessibilityEvent a11yEvent = AccessibilityEvent.obtain();
        a11yEvent.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        // The event is tagged with this handler's class name and the app package as its source.
        a11yEvent.setClassName(getClass().getName());
        a11yEvent.setPackageName(context.getPackageName());
        a11yEvent.getText().add(text);
        accessibilityManager.sendAccessibilityEvent(a11yEvent);
      }
    }
  }
}
