package unnamed;

/** Runs the task's callback when the probe result reports success. */
public final class ProbeResultListener implements bzc {
    public final BackgroundProbeTask task;

    @Override
    public final void a(Object obj) {
        BackgroundProbeTask backgroundProbeTask = this.task;
        caa response = (caa) ((cxl) obj).a;
        cc.D(response.a);
        // The callback runs only when response.a.a equals 1. Any other value is dropped without
        // notice.
        if (response.a.a == 1) {
            backgroundProbeTask.callback.onProbeSucceeded();
        }
    }

    public ProbeResultListener(BackgroundProbeTask backgroundProbeTask) {
        this.task = backgroundProbeTask;
    }
}
