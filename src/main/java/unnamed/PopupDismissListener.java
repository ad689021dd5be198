/*
 * On popup dismissal, kind 0 hides the scrim of a ScrimPopupWindow target, and any other kind
 * forwards to the target PopupMenuHelper's onDismiss. The kind must therefore match the
 * constructor used.
 */
package unnamed;

import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    private final int kind;
    public final Object target;

    public PopupDismissListener(ScrimPopupWindow scrimPopupWindow, int i) {
        this.kind = i;
        this.target = scrimPopupWindow;
    }

    public PopupDismissListener(PopupMenuHelper popupHelper, int i) {
        this.kind = i;
        this.target = popupHelper;
    }

    @Override
    public final void onDismiss() {
        switch (this.kind) {
            case 0:
                ((ScrimPopupWindow) this.target).setScrimVisible(false);
                return;
            default:
                ((PopupMenuHelper) this.target).onDismiss();
                return;
        }
    }
}
