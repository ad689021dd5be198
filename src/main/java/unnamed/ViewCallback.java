package unnamed;

/** Told when a noise reducer's gain settings change. */
public interface ViewCallback {
    void onSettingsChanged(GainSettings settings);
}
