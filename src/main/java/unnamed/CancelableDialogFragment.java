/*
 * Dialog fragment that prefers a dialog assigned from outside and otherwise lazily builds one
 * blank alert dialog, forwarding cancellation to an optional listener.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public final class CancelableDialogFragment extends BaseDialogFragment {

    public Dialog dialog;

    private Dialog internalDialog;

    public DialogInterface.OnCancelListener cancelListener;

    public CancelableDialogFragment() {
    }

    @Override
    public final Dialog getDialog() {

        if (this.dialog != null) {
            return this.dialog;
        }

        // Clears showsDialog before using the fallback; the fallback is created once and then
        // reused, and it needs an attached fragment because the context is checked as non-null.
        showsDialog = false;
        if (internalDialog == null) {
            Context context = getContext();
            DialogUtils.checkNotNull(context);
            internalDialog = new AlertDialog.Builder(context).create();
        }

        return internalDialog;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }
}
