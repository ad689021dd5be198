/*
 * A two-button popup menu that darkens the activity while shown. The constructor inflates the menu
 * layout, sets its background and attaches a DismissListener that undims on dismiss.
 * showAsDropDown shows the popup and then adds a translucent black drawable to the root view's
 * overlay, and dismissing clears it. The buttons pass codes 9 and 10 to ClickListener, the first
 * with the popup and the second with the activity.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.Window;
import android.widget.PopupWindow;

import com.google.android.accessibility.soundamplifier.R;
import com.google.android.material.button.MaterialButton;

public final class DimPopupWindow extends PopupWindow {
    private final LifecycleActivity activity;
    private final ColorDrawable dimDrawable;
    private final MaterialButton confirmButton;
    private final MaterialButton cancelButton;

    public DimPopupWindow(LifecycleActivity activity) {
        this.activity = activity;
        
        this.dimDrawable = new ColorDrawable(Color.BLACK);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the popup sizes itself to its content.
        setWidth(-2);
        setHeight(-2);
        setFocusable(true);
        setTouchable(true);
        
        LayoutInflater inflater = LayoutInflater.from(activity);
        View popupView = inflater.inflate(R.layout.amplifier_options_popup_menu_layout, null);
        setContentView(popupView);
        
        Drawable background = activity.getDrawable(R.drawable.amplifier_options_popup_menu_background);
        setBackgroundDrawable(background);
        
        DismissListener dismissListener = new DismissListener(this, 0);
        setOnDismissListener(dismissListener);
        
        MaterialButton confirmBtn = (MaterialButton) popupView.findViewById(R.id.option1);
        this.confirmButton = confirmBtn;
        ClickListener confirmClickListener = new ClickListener(this, 9, null);
        confirmBtn.setOnClickListener(confirmClickListener);
        
        MaterialButton cancelBtn = (MaterialButton) popupView.findViewById(R.id.option2);
        this.cancelButton = cancelBtn;
        ClickListener cancelClickListener = new ClickListener(activity, 10, null);
        cancelBtn.setOnClickListener(cancelClickListener);
    }

    public final void setDimmed(boolean isDimmed) {
        Window window = this.activity.getWindow();
        View decorView = window.getDecorView();
        View rootView = decorView.getRootView();
        ViewGroup rootViewGroup = (ViewGroup) rootView;
        ViewGroupOverlay overlay = rootViewGroup.getOverlay();
        
        if (isDimmed) {
            int width = rootViewGroup.getWidth();
            // The bounds are taken from the root's size at the moment of dimming.
            this.dimDrawable.setBounds(0, 0, width, rootViewGroup.getHeight());
            // Drawable alpha runs from 0 to 255, so 76 is about 30% black.
            this.dimDrawable.setAlpha(76);
            overlay.add(this.dimDrawable);
        } else {
            this.dimDrawable.setAlpha(0);
            // clear removes every drawable in the root overlay, not only the dim drawable.
            overlay.clear();
        }
    }

    @Override
    public final void showAsDropDown(View anchor, int xoff, int yoff) {
        // Dimming follows the show. showAtLocation does not pass through this override, so it
        // would not dim.
        super.showAsDropDown(anchor, xoff, yoff);
        setDimmed(true);
    }
}
