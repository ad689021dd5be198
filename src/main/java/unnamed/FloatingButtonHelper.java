/*
 * Creates and places the floating button as an accessibility overlay window. The constructor
 * builds wrap-content layout parameters anchored top-left and computes a default position near the
 * bottom-right corner. It then inflates and attaches the view and records in attached whether
 * attaching worked. A touch listener gets the same window manager, view and layout parameters, so
 * dragging can later move this window by editing those shared parameters.
 */
package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.accessibility.soundamplifier.R;

/**
 * The class represents a collection of methods to handle the floating button view.
 */
public final class FloatingButtonHelper
{
    public final WindowManager windowManager;
    public final WindowManager.LayoutParams layoutParams;
    public final Context context;

    public final FloatingButtonTouchListener touchListener;
    public boolean attached;
    public View floatingView;

    public FloatingButtonHelper(Context context)
    {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // The overlay never takes key focus, so key input keeps going to the window underneath.
        // Layout-in-screen lets the position be measured from the screen edges.
        layoutParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSPARENT);

        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // Initialize FloatingButton position to bottom right by default
        layoutParams.x =
                (this.context.getResources().getDisplayMetrics().widthPixels

                        - this.context
                        .getResources()
                        .getDimensionPixelSize(R.dimen.floating_button_default_size)

                        - this.context
                        .getResources()
                        .getDimensionPixelSize(R.dimen.floating_button_default_size) / 2);

        // y subtracts two full button sizes; for example, a 2000-pixel-tall display with a
        // 100-pixel button gives 1800.
        layoutParams.y =
                (this.context.getResources().getDisplayMetrics().heightPixels

                        - this.context
                        .getResources()
                        .getDimensionPixelSize(R.dimen.floating_button_default_size)
                        - this.context
                        .getResources()
                        .getDimensionPixelSize(R.dimen.floating_button_default_size));

        floatingView = LayoutInflater.from(this.context).inflate(R.layout.floating_button, null);

        try
        {
            // A RuntimeException from addView leaves attached false. The touch listener is still
            // created and installed below either way.
            windowManager.addView(floatingView, layoutParams);
            attached = true;
        }
        catch (RuntimeException e)
        {
            attached = false;
            LogUtils.logWarning("FloatingButtonHelper", "RuntimeException: " + e.toString());
        }

        touchListener = new FloatingButtonTouchListener(this.context, windowManager, floatingView, layoutParams);
        floatingView.setOnTouchListener(touchListener);
        floatingView.setOnLongClickListener(touchListener);
    }

    public final void setVisibility(int visibility)
    {
        if (floatingView == null)
        {
            throw new IllegalStateException("You need to call createFloatingButton().");
        }
        floatingView.setVisibility(visibility);
    }
}
