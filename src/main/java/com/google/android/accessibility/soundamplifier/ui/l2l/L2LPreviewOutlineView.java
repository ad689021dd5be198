/*
 * Outline view around the L2L camera preview. It tints its background with an active or inactive
 * color from resources, and the tint is applied only when it changes.
 */
package com.google.android.accessibility.soundamplifier.ui.l2l;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.accessibility.soundamplifier.R;

import unnamed.OutlineBaseView;

/** Outline drawn around the camera preview. */
public class L2LPreviewOutlineView extends OutlineBaseView {

  static {
    L2LPreviewOutlineView.class.getSimpleName();
  }

  /**
   * Public so other code can tint the outline active; resetColor uses only the inactive color.
   */
  public int activeColor =
      getResources().getColor(R.color.look_to_listen_outline_active, /* theme= */ null);

  private int inactiveColor =
      getResources().getColor(R.color.look_to_listen_outline_inactive, /* theme= */ null);

  private int currentColor;

  public L2LPreviewOutlineView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Skips setTint when the requested color is already the current one, so repeated calls with the
   * same color do nothing.
   */
  public final void setColor(int color) {
    if (this.currentColor != color) {
      this.currentColor = color;
      getBackground().setTint(color);
    }
  }

  public final void resetColor() {
    setColor(inactiveColor);
  }
}
