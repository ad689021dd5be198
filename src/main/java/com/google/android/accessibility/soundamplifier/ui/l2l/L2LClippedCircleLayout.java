/*
 * Clips all child drawing to an oval inscribed in the view's bounds, which is a circle when the
 * view is square. The path is rebuilt only when a layout pass reports a change.
 */
package com.google.android.accessibility.soundamplifier.ui.l2l;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import unnamed.BaseLayout;

/** Layout that only draws contents inside a circle. */
public class L2LClippedCircleLayout extends BaseLayout {

    private final Path clipPath = new Path();

    public L2LClippedCircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The clip is set before the children draw. The path stays empty until a layout with
        // changed set, and an empty clip shows nothing.
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (changed) {
            clipPath.reset();
            // Uses view-local coordinates, with width r - l and height b - t. For example, bounds
            // 200 by 100 give an ellipse, not a circle.
            clipPath.addOval(0, 0, r - l, b - t, Path.Direction.CW);
        }
    }
}
