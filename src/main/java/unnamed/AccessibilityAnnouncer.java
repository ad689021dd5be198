/*
 * Turns handler messages into spoken accessibility announcements. A message's what code, 0 to 6,
 * picks a string resource (or an empty string for 2), and announce wraps that text in an
 * AccessibilityEvent sent through the AccessibilityManager; any other code throws. Messages are
 * handled on whichever looper is passed to the constructor.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import com.google.android.accessibility.soundamplifier.R;

public final class AccessibilityAnnouncer extends Handler {
    /**
     * May be null, in which case announce does nothing.
     */
    private final AccessibilityManager accessibilityManager;
    private final Context context;

    public AccessibilityAnnouncer(Looper looper, AccessibilityManager accessibilityManager, Context context) {
        super(looper);
        this.accessibilityManager = accessibilityManager;
        this.context = context;
    }

    /**
     * Sends only when the manager exists and accessibility is enabled; calls made while it is off
     * are dropped, not queued.
     */
    private final void announce(String text) {
        AccessibilityManager accessibilityManager = this.accessibilityManager;
        if (accessibilityManager != null && accessibilityManager.isEnabled()) {
            // The event is taken from the framework's pool and filled with the event type, this
            // class's name, the app package and the text before being sent.
            AccessibilityEvent obtain = AccessibilityEvent.obtain();
            obtain.setEventType(16384);
            obtain.setClassName(getClass().getName());
            obtain.setPackageName(this.context.getPackageName());
            obtain.getText().add(text);
            this.accessibilityManager.sendAccessibilityEvent(obtain);
        }
    }

    @Override        // android.os.Handler
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                announce(this.context.getString(R.string.notification_paused_media_message));
                return;
            case 1:
                announce(this.context.getString(2131886444));
                return;
            case 2:
                announce("");
                return;
            case 3:
                announce(this.context.getString(2131886110));
                return;
            case 4:
                announce(this.context.getString(R.string.l2l_announce_ready));
                return;
            case 5:
                announce(this.context.getString(R.string.tutorial_page_position));
                return;
            case 6:
                announce(this.context.getString(R.string.l2l_announce_searching));
                return;
            default:
                // Codes outside 0 to 6 fail loudly so an unknown message is noticed instead of
                // silently announcing nothing.
                throw new IllegalStateException("Illegal message ".concat(String.valueOf(message.what)));
        }
    }
}
