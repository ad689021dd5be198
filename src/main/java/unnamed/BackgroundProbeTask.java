package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.usagereporting.UsageReporting;
import com.google.android.gms.usagereporting.UsageReportingClient;

import java.util.concurrent.Executor;

/** A simple background task that performs an I/O operation, then runs the callback on success. */
public final class BackgroundProbeTask extends AsyncTask<Void, Void, Void> {

  public final ProbeCallback callback;
  private final UsageReportingClient dataStore;

  public BackgroundProbeTask(Context context, ProbeCallback callback) {
    this.callback = callback;
    this.dataStore = UsageReporting.getClient(context);
  }

  @Override
  protected final Void doInBackground(Void... voids) {
    Task probeData;

    // This runs on the AsyncTask worker thread. The listener is registered together with the
    // main-thread executor, and onProbeSucceeded is called from that listener, not from this method.
    probeData = dataStore.getOptInOptions();
    ProbeResultListener listener = new ProbeResultListener(this);
    Executor executor = TaskExecutors.MAIN_THREAD;
    probeData.addOnSuccessListener(executor, listener);
    return null;
  }

}
