/*
 * Runs on a background thread and sends a request through a sender obtained at construction.
 * ResultCallback then calls the listener's proceed when the result status fits.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

/** Runs a background request and notifies the listener on success. */
public final class ShareTask extends AsyncTask {
  public final ShareTaskListener listener;
  private final caf sender;

    public ShareTask(Context context, ShareTaskListener listener) {
        this.listener = listener;
        sender = cua.a(context);
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        sender.h().h(new ResultCallback(this));
        return null;
    }
}
