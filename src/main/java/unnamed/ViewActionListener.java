package unnamed;

import android.view.View;

import com.google.android.accessibility.soundamplifier.ui.dialog.L2LTutorialDialogActivity;

/** Click actions on a view; kind 4 is the tutorial's skip button, which cancels the dialog. */
public final class ViewActionListener implements View.OnClickListener {
    private final int kind;
    public final View view;

    public ViewActionListener(View view, int kind, Object unused) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void onClick(View clicked) {
        switch (kind) {
            case 4:
                // Cancelling runs the cancel handler, which finishes the tutorial activity.
                L2LTutorialDialogActivity.dialog.cancel();
                return;
            default:
                return;
        }
    }
}
