package unnamed;

/** Work that runs only after the usage-reporting opt-in probe succeeds (BackgroundProbeTask). */
public interface ProbeCallback {
    void onProbeSucceeded();
}
