package unnamed;

import android.widget.PopupWindow;

/**
 * Mode zero undims the DimPopupWindow, and any other mode calls c() on the other owner. The
 * constructor used must match the mode, or the cast fails.
 */
public final class DismissListener implements PopupWindow.OnDismissListener {
    private final int mode;
    public final Object owner;

    public DismissListener(DimPopupWindow popup, int mode) {
        this.mode = mode;
        this.owner = popup;
    }

    public DismissListener(fc dismissTarget, int mode) {
        this.mode = mode;
        this.owner = dismissTarget;
    }

    @Override
    public final void onDismiss() {
        int mode = this.mode;
        Object owner = this.owner;
        if (mode != 0) {
            ((fc) owner).c();
            return;
        }
        ((DimPopupWindow) owner).setDimmed(false);
    }
}
