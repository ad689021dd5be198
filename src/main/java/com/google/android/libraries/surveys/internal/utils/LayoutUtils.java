package com.google.android.libraries.surveys.internal.utils;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;

/** Utils for laying out views. */
public final class LayoutUtils {

  private LayoutUtils() {}

  /**
   * Update a imageview with the given {@code logoResId}, or hide it when no logo is given.
   *
   * @param imageView The ImageView to be updated.
   * @param logoResId The ID of logo to be set.
   */
  public static void updateImageViewWithLogo(ImageView imageView, Integer logoResId) {
    if (logoResId != null) {
      imageView.setImageResource(logoResId.intValue());
      imageView.setVisibility(View.VISIBLE);
    } else {
      // GONE also frees the space the logo would take.
      imageView.setVisibility(View.GONE);
    }
  }

  /**
   * Expand the touch area of the {@code smallView} but not change its size and position.
   *
   * @param bigView {@code View} that controls the touch area of larger view.
   * @param smallView {@code View} that controls the touch area of smaller view.
   * @param paddingTop padding of the touched area in the top.
   * @param paddingLeft padding of the touched area in the left.
   * @param paddingRight padding of the touched area in the right.
   * @param paddingBottom padding of the touched area in the bottom.
   */
  public static void expandTouchArea(final View bigView, final View smallView,
             final int paddingTop, final int paddingLeft,
             final int paddingRight, final int paddingBottom) {
    // Posted so the work runs after layout; before layout the hit rect is still empty. A view holds
    // one delegate, so the one set before is asked when the touch is not this one's.
    bigView.post(() -> {
      TouchDelegate previous = bigView.getTouchDelegate();
      // The bounds for the smallView.
      Rect bounds = new Rect();
      // Hit rect is in the parent's coordinates, so bigView must be smallView's direct parent for
      // the bounds to line up.
      smallView.getHitRect(bounds);

      // Extend the touch area of the smallView.
      bounds.top -= paddingTop;
      bounds.left -= paddingLeft;
      bounds.right += paddingRight;
      bounds.bottom += paddingBottom;

      // Set the touchDelegate to the bigView.
      bigView.setTouchDelegate(new TouchDelegate(bounds, smallView) {
        @Override
        public boolean onTouchEvent(MotionEvent event) {
          return super.onTouchEvent(event) || (previous != null && previous.onTouchEvent(event));
        }
      });
    });
  }
}
