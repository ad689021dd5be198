package unnamed;

/** What an AudioFocusController reports to and asks: the focus callbacks and the route manager. */
public final class AudioFocusConfig {
    public AudioFocusCallback focusCallback;
    public FocusResumeCallback resumeCallback;
    public AudioRouteManager routeManager;

    /** The argument is ignored. */
    public AudioFocusConfig(Object unused) {
    }
}
