/*
 * Shows a focusable, wrap-content popup inflated from the popup layout. While it is shown, it
 * darkens the host activity by placing a black drawable on the root view's overlay. showAsDropDown
 * adds the dim after the popup appears, and the constructor wires the dismiss listener and both
 * button listeners.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.PopupWindow;

import com.google.android.material.button.MaterialButton;

/** Popup window that dims the activity while it is showing. */
public final class DimmingPopupWindow extends PopupWindow {

  private final HostActivity activity;
  private final ColorDrawable dimDrawable;
  private final MaterialButton primaryButton;
  private final MaterialButton secondaryButton;

  public DimmingPopupWindow(HostActivity activity) {
    super();
    this.activity = activity;
    // One drawable is kept for the popup's lifetime, so the same instance is added when dimming
    // and reset when undimming.
    dimDrawable = new ColorDrawable(Color.BLACK);

    setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    setFocusable(true);
    setTouchable(true);

    View content = LayoutInflater.from(activity).inflate(R.layout.l2l_popup_layout, null);
    setContentView(content);
    setBackgroundDrawable(DrawableLoader.load(activity, R.drawable.l2l_popup_background));

    setOnDismissListener(new DismissListener(DimmingPopupWindow.this, 0));

    primaryButton = content.findViewById(R.id.primary_button);
    primaryButton.setOnClickListener(new ClickListener(this, 9, null));

    secondaryButton = content.findViewById(R.id.secondary_button);
    secondaryButton.setOnClickListener(new ClickListener(activity, 10, null));

  }

  /** Draws a black overlay over the window when the popup is shown. */
  public void setDimmed(boolean dimmed) {
    ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView().getRootView();
    ViewGroupOverlay overlay = parent.getOverlay();
    if (dimmed) {
      // Bounds are read from the root view at call time, so the dim covers the window size current
      // at that moment.
      dimDrawable.setBounds(0, 0, parent.getWidth(), parent.getHeight());
      // 0.3 (30%) dim opacity.
      dimDrawable.setAlpha(76);
      overlay.add(dimDrawable);
    } else {
      dimDrawable.setAlpha(0);
      // clear removes every drawable on the root overlay, not only this one.
      overlay.clear();
    }
  }

  @Override
  public void showAsDropDown(View anchor, int xoff, int yoff) {
    super.showAsDropDown(anchor, xoff, yoff);
    // Dimming is applied only after super.showAsDropDown has shown the popup.
    setDimmed(true);
  }
}
