/*
 * Popup built from the more-options layout that dims the hosting activity while shown. The
 * constructor sets up a focusable popup with a rounded dark background, a dismiss listener and its
 * two buttons. showAsDropDown adds a black drawable to the activity's root overlay after showing.
 * setScrimVisible(false) takes the dimming away again.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.PopupWindow;

import com.google.android.material.button.MaterialButton;

/**
 * This class is a {@link PopupWindow} that shows a scrim when displayed.
 */
public final class ScrimPopupWindow extends PopupWindow
{
    private final BaseComponent controller;
    private final ColorDrawable scrim;
    private final MaterialButton primaryButton;
    private final MaterialButton secondaryButton;

    public ScrimPopupWindow(BaseComponent controller)
    {
        this.controller = controller;
        scrim = new ColorDrawable(Color.BLACK);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup take key events such as back while it is shown.
        setFocusable(true);
        setTouchable(true);

        final View popupMenu = LayoutInflater.from(controller).inflate(R.layout.more_options, null);
        setContentView(popupMenu);

        final Drawable background = DrawableUtil.getDrawable(this.controller, R.drawable.rounded_background_dark_transparent);
        setBackgroundDrawable(background);
        setOnDismissListener(new PopupDismissListener(this, 0));

        primaryButton = popupMenu.findViewById(R.id.primary_button);
        // The primary button's listener is given this window and the secondary's the activity,
        // each with its own action code.
        primaryButton.setOnClickListener(new ActionClickListener(this, 10, null));
        secondaryButton = popupMenu.findViewById(R.id.secondary_button);
        secondaryButton.setVisibility(View.VISIBLE);
        secondaryButton.setOnClickListener(new ActionClickListener(controller, 11, null));
    }

    /**
     * Adds or removes a dark scrim.
     */
    public final void setScrimVisible(boolean visible)
    {
        final ViewGroup decorView = (ViewGroup) controller.getWindow().getDecorView().getRootView();
        final ViewGroupOverlay dimmer = decorView.getOverlay();

        if (visible)
        {
            // Bounds come from the decor view's size at the moment it is shown, and alpha 76 of
            // 255 is about 30% opacity.
            scrim.setBounds(0, 0, decorView.getWidth(), decorView.getHeight());
            scrim.setAlpha(76); // 30% alpha
            dimmer.add(scrim);
        }
        else
        {
            scrim.setAlpha(0);
            // clear removes every drawable in the root overlay, not only this scrim.
            dimmer.clear();
        }
    }

    @Override
    public final void showAsDropDown(View anchor, int xoff, int yoff)
    {
        super.showAsDropDown(anchor, xoff, yoff);
        // The scrim is added only after the popup has been shown.
        setScrimVisible(true);
    }
}
