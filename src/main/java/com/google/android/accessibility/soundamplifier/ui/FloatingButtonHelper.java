/*
 * Shows an inflated layout as a floating button in its own window-manager overlay window and lets
 * the user drag it by touch. The helper owns the view, its LayoutParams and a flag for whether the
 * view is currently added. DragActionDetector shares the same LayoutParams object, so dragging and
 * moveTo update one position. createFloatingButton inflates a fresh view and attaches a new
 * detector, so click and long-hold listeners must be set again after each creation.
 * destroyFloatingButton nulls the view, so the setters throw until it is created again.
 */
package com.google.android.accessibility.soundamplifier.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.accessibility.soundamplifier.R;
import com.google.android.accessibility.soundamplifier.utils.LogUtils;

/** Helper class for the floating button. */
public class FloatingButtonHelper {

  private static final String TAG = "FloatingButtonHelper";

  private final Context context;
  private final int layoutId;
  private final WindowManager windowManager;
  /**
   * Shared with DragActionDetector; x and y are pixel offsets from the top-left corner because of
   * the gravity set in the constructor.
   */
  private final WindowManager.LayoutParams params;
  private View floatingView;
  /**
   * True only while the current view is attached; moveTo and destroyFloatingButton check it before
   * calling the window manager.
   */
  private boolean isViewAddedToWindowManager;

  private DragActionDetector dragActionDetector;

  public FloatingButtonHelper(Context context, int layoutId) {
    this.context = context;
    this.layoutId = layoutId;
    this.floatingView = LayoutInflater.from(context).inflate(layoutId, null);
    this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    this.params = getLayoutParams();
    params.gravity = Gravity.TOP | Gravity.LEFT;
    params.x = getInitialX();
    params.y = getInitialY();
    createFloatingButton();
  }

  /**
   * An accessibility overlay window sized to its content that does not take input focus; it is
   * protected so a subclass can change the window settings.
   */
  protected WindowManager.LayoutParams getLayoutParams() {
    return new WindowManager.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
        PixelFormat.TRANSPARENT);
  }

  /**
   * Places the button one and a half fab sizes in from the right edge; for example, a width of
   * 1080 and a fab size of 112 give 1080 - 112 - 56 = 912.
   */
  private int getInitialX() {
    DisplayMetrics screen = context.getResources().getDisplayMetrics();
    int paddingSize = context.getResources().getDimensionPixelSize(R.dimen.fab_size);
    return screen.widthPixels - paddingSize - (paddingSize / 2);
  }

  /**
   * Places the button two fab sizes up from the bottom; for example, a height of 1920 and a fab
   * size of 112 give 1696.
   */
  private int getInitialY() {
    DisplayMetrics screen = context.getResources().getDisplayMetrics();
    int paddingSize = context.getResources().getDimensionPixelSize(R.dimen.fab_size);
    return screen.heightPixels - paddingSize - (paddingSize);
  }

  public void setOnClickListener(View.OnClickListener onClickListener) {
    if (floatingView != null) {
      floatingView.setOnClickListener(onClickListener);
    } else {
      throw new IllegalStateException("You need to call createFloatingButton().");
    }
  }

  /** Sets the long click event listener. */
  public void setOnLongHoldListener(OnLongHoldListener onLongHoldListener) {
    // Attaches to the detector from the latest createFloatingButton call; a later recreate builds
    // a new detector without this listener.
    if (dragActionDetector == null) {
      throw new IllegalStateException("You need to call createFloatingButton().");
    }
    dragActionDetector.setOnLongHoldListener(onLongHoldListener);
  }

  public void rotate(Configuration newConfig) {
    DisplayMetrics screen = context.getResources().getDisplayMetrics();
    int paddingSize = context.getResources().getDimensionPixelSize(R.dimen.fab_size);

    int centerX = params.x + paddingSize;
    int centerY = params.y + paddingSize;

    int oldHeight = screen.heightPixels;
    int oldWidth = screen.widthPixels;

    double x = centerX;
    x = x / oldHeight;
    double y = centerY;
    y = y / oldWidth;

    int newOldHeight = screen.widthPixels;
    double newCenterX = x * newOldHeight;
    int newOldWidth = screen.heightPixels;
    double newCenterY = y * newOldWidth;

    int newX = (int) newCenterX - paddingSize;
    int newY = (int) newCenterY - paddingSize;

    // moveTo has no effect while the view is not attached.
    moveTo(newX, newY);
  }

  public void setVisibility(int visibility) {
    if (floatingView != null) {
      floatingView.setVisibility(visibility);
    } else {
      throw new IllegalStateException("You need to call createFloatingButton().");
    }
  }

  /**
   * Needs a live view, because floatingView is null after destroyFloatingButton.
   */
  public int getVisibility() {
    return floatingView.getVisibility();
  }

  public void createFloatingButton() {
    // Removes any view already attached, so a second call does not leave two overlays on screen.
    if (isViewAddedToWindowManager) {
      destroyFloatingButton();
    }
    floatingView = LayoutInflater.from(context).inflate(layoutId, null);
    try {
      windowManager.addView(floatingView, params);
      isViewAddedToWindowManager = true;
    } catch (RuntimeException e) {
      isViewAddedToWindowManager = false;
      LogUtils.w(TAG, "RuntimeException: " + e);
    }
    dragActionDetector =
        new DragActionDetector(context, windowManager, floatingView, params);
    floatingView.setOnTouchListener(dragActionDetector);
    floatingView.setOnLongClickListener(dragActionDetector);
  }

  public void destroyFloatingButton() {
    if (isViewAddedToWindowManager) {
      try {
        windowManager.removeView(floatingView);
        isViewAddedToWindowManager = false;
      } catch (RuntimeException e) {
        LogUtils.w(TAG, "RuntimeException: " + e);
      }
    }
    // Cleared in every case, so setOnClickListener and setVisibility throw until
    // createFloatingButton runs again.
    floatingView = null;
  }

  public void moveTo(int x, int y) {
    if (isViewAddedToWindowManager) {
      params.x = x;
      params.y = y;
      // params is shared, so the position set here is also where the next drag starts.
      windowManager.updateViewLayout(floatingView, params);
    }
  }

  public View getFloatingView() {
    return floatingView;
  }

  private static class DragActionDetector implements View.OnTouchListener, View.OnLongClickListener {

    private final View floatingView;
    private final WindowManager.LayoutParams params;
    private final WindowManager windowManager;
    private final int scaledTouchSlop;
    private final DragPoint pointTouchDown;
    private final DragPoint pointView;
    private final DragPoint pointEvent;

    private OnLongHoldListener longHoldListener;
    private boolean touchComesFromTouchDown = false;
    private boolean isDragging = false;

    public DragActionDetector(
        Context context,
        WindowManager windowManager,
        View floatingView,
        WindowManager.LayoutParams params) {
      this.windowManager = windowManager;
      this.floatingView = floatingView;
      this.params = params;
      // Device touch slop in pixels: finger movement below it counts as a tap or long press, not a
      // drag.
      this.scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
      this.pointView = new DragPoint(this.params.x, this.params.y);
      this.pointTouchDown = new DragPoint();
      this.pointEvent = new DragPoint();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
      // Raw coordinates are screen-based, so they stay stable while the window itself moves under
      // the finger.
      pointEvent.set(event.getRawX(), event.getRawY());

      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          // DOWN records where the window and the finger start and returns false, so the view
          // still runs its own click and long-click handling.
          isDragging = false;

          touchComesFromTouchDown = true;
          pointView.set(params.x, params.y);
          pointTouchDown.set(pointEvent.x, pointEvent.y);

          return false;

        case MotionEvent.ACTION_UP:
          touchComesFromTouchDown = false;

          // Consuming UP after a drag keeps the view from treating the gesture as a click.
          if (isDragging) {
            isDragging = false;
            return true;
          }
          return false;

        case MotionEvent.ACTION_MOVE:
          // Ignores moves from a gesture whose DOWN this detector did not see.
          if (!touchComesFromTouchDown) {
            return false;
          }
          // The move that first crosses the slop only starts the drag and posts haptic feedback;
          // later moves reposition the window. Example: down at raw (950,1720) with params
          // (912,1696), then a move to (900,1700), gives an offset of (-50,-20) and params of
          // (862,1676).
          if (!isDragging && pointEvent.isStartDrag(pointTouchDown, scaledTouchSlop)) {
            isDragging = true;

            v.post(() -> v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS));

            return true;
          }

          if (isDragging) {
            params.x = (int) (pointView.x + pointEvent.getXOffset(pointTouchDown));
            params.y = (int) (pointView.y + pointEvent.getYOffset(pointTouchDown));

            windowManager.updateViewLayout(floatingView, params);

            return true;
          }
          break;

        default:
          break;
      }
      return false;
    }

    @Override
    public boolean onLongClick(View view) {
      // Fires only while the finger is still within slop of DOWN. Nothing happens while no
      // longHoldListener is set.
      if (longHoldListener != null && !pointEvent.isStartDrag(pointTouchDown, scaledTouchSlop)) {
        longHoldListener.onLongHolding();
        return true;
      }
      return false;
    }

    public void setOnLongHoldListener(OnLongHoldListener longHoldListener) {
      this.longHoldListener = longHoldListener;
    }

    private static class DragPoint extends PointF {
      public DragPoint() {}

      public DragPoint(float x, float y) {
        super(x, y);
      }

      float getXOffset(PointF old) {
        return x - old.x;
      }

      float getYOffset(PointF old) {
        return y - old.y;
      }

      // distanceThreshold: the distance from old should exceed the distanceThreshold that
      // will be considered a drag move
      boolean isStartDrag(PointF old, int distanceThreshold) {
        // Either axis alone reaching the threshold counts, so this is not a Euclidean distance;
        // for example, dx 10 and dy 30 with a threshold of 24 start a drag.
        return (Math.abs(x - old.x) >= distanceThreshold)
            || (Math.abs(y - old.y) >= distanceThreshold);
      }
    }
  }

  /** Provides on long hold listener of the floating button. */
  public interface OnLongHoldListener {
    /**
     * Has no return value; the detector consumes the long click itself after calling this.
     */
    void onLongHolding();
  }
}
