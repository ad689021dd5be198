package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.usagereporting.OptInOptionsResult;

/** Runs the task's callback when the probe result reports success. */
public final class ProbeResultListener implements OnSuccessListener {
    public final BackgroundProbeTask task;

    @Override
    public final void onSuccess(Object obj) {
        BackgroundProbeTask backgroundProbeTask = this.task;
        OptInOptionsResult response = (OptInOptionsResult) obj;
        Checks.checkNotNull(response.options);
        // The callback runs only when the opt-in status equals 1. Any other value is dropped without
        // notice.
        if (response.options.optInStatus == 1) {
            backgroundProbeTask.callback.onProbeSucceeded();
        }
    }

    public ProbeResultListener(BackgroundProbeTask backgroundProbeTask) {
        this.task = backgroundProbeTask;
    }
}
