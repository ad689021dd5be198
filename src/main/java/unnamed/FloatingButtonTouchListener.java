/*
 * Handles touches on the floating button. A drag moves the overlay window, while a long press that
 * has not moved past touch slop opens the accessibility settings dialog activity through the host
 * service. onTouch stores the raw touch position on every event, records the window and finger
 * positions at ACTION_DOWN, and starts dragging once the finger passes the slop. The layout
 * parameters are shared with the window's creator, so the edits made here move that window. host
 * must be set before a long press is handled.
 */
package unnamed;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.google.android.accessibility.soundamplifier.ui.dialog.AccessibilitySettingsDialogActivity;

public final class FloatingButtonTouchListener implements View.OnTouchListener, View.OnLongClickListener
{
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams layoutParams;
    private final View floatingView;
    private final int touchSlop;
    private final SlopPointF downPosition; // The location of floatingView before dragging.
    private final SlopPointF startPosition; // Touch location
    private final SlopPointF currentPosition;
    private boolean touchActive = false; // False if touch event has ended.
    private boolean dragged = false;

    public AccessibilityService host;

    public FloatingButtonTouchListener(Context context, WindowManager windowManager, View floatingView, WindowManager.LayoutParams layoutParams)
    {
        this.windowManager = windowManager;
        this.floatingView = floatingView;
        this.layoutParams = layoutParams;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.downPosition = new SlopPointF(layoutParams.x, layoutParams.y);
        this.startPosition = new SlopPointF();
        this.currentPosition = new SlopPointF();
    }

    @Override
    public final boolean onLongClick(View view)
    {
        boolean longClicked = false;
        // A press that has moved past slop is not treated as a long click, so holding still at the
        // end of a drag opens nothing; returning false leaves the event unconsumed.
        if (!currentPosition.isBeyondSlop(startPosition, touchSlop))
        {
            longClicked = true;

            final AccessibilityService service = host;
            // host must already be assigned, or this line throws.
            final Context context = service.getBaseContext();
            final Intent intent = new Intent(context, AccessibilitySettingsDialogActivity.class);

            // These flags bring this activity to the front. Otherwise, it will be started behind and
            // the user will have to find it in the task management.
            final int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_NO_HISTORY;
            intent.addFlags(flags);

            service.startActivity(intent);
        }

        return longClicked;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent)
    {
        currentPosition.set(motionEvent.getRawX(), motionEvent.getRawY());

        switch (motionEvent.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // Save starting position and touch location
                dragged = false;
                touchActive = true;
                downPosition.set(layoutParams.x, layoutParams.y);
                startPosition.set(currentPosition.x, currentPosition.y);
                // Returning false on down lets the view's own handling run, which is what detects
                // the long press.
                return false;

            case MotionEvent.ACTION_UP:
                touchActive = false;
                if (dragged)
                {
                    dragged = false;
                    // Consuming the up after a drag keeps the release from being handled as a
                    // click; the flag is cleared for the next gesture.
                    return true;
                }
                return false;

            case MotionEvent.ACTION_MOVE:
                // Moves that arrive after the touch has ended are ignored.
                if (!touchActive)
                {
                    break;
                }

                if (!dragged && currentPosition.isBeyondSlop(startPosition, touchSlop))
                {
                    // The first move past slop only marks the drag and gives haptic feedback; the
                    // window starts following the finger on the next move.
                    dragged = true;
                    view.post(() -> view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS));
                    return true;
                }

                if (!dragged)
                {
                    break;
                }

                // Update its position
                layoutParams.x = (int)(downPosition.x + (currentPosition.x - startPosition.x));
                layoutParams.y = (int)(downPosition.y + (currentPosition.y - startPosition.y));
                windowManager.updateViewLayout(floatingView, layoutParams);
                return true;
        }
        return false;
    }
}
