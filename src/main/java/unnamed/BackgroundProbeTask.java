package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.util.concurrent.Executor;

/** A simple background task that performs an I/O operation, then runs the callback on success. */
public final class BackgroundProbeTask extends AsyncTask<Void, Void, Void> {

  public final ProbeCallback callback;
  private final bjl dataStore;

  public BackgroundProbeTask(Context context, ProbeCallback callback) {
    this.callback = callback;
    this.dataStore = bzu.a(context);
  }

  @Override
  protected final Void doInBackground(Void... voids) {
    bze probeData;

    // This runs on the AsyncTask worker thread. The listener is registered together with the
    // executor bzh.a, and onProbeSucceeded is called from that listener, not from this method.
    probeData = dataStore.g();
    ProbeResultListener listener = new ProbeResultListener(this);
    Executor executor = bzh.a;
    ((bzi) probeData).f(executor, listener);
    return null;
  }

}
