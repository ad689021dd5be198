/*
 * Dismissal of its popup removes the dim overlay by calling setDimmed(false).
 */
package unnamed;

import android.widget.PopupWindow;

/**
 * Mode zero undims the DimPopupWindow.
 */
public final class DismissListener implements PopupWindow.OnDismissListener {
    private final int mode;
    public final Object owner;

    /**
     * The constructor accepts only a DimPopupWindow, so the cast in onDismiss holds.
     */
    public DismissListener(DimPopupWindow popup, int mode) {
        this.mode = mode;
        this.owner = popup;
    }

    @Override
    public final void onDismiss() {
        int mode = this.mode;
        Object owner = this.owner;
        ((DimPopupWindow) owner).setDimmed(false);
    }
}
