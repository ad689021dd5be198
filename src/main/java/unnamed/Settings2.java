package unnamed;

/**
 * Holds the current audio settings.
 */
public final class Settings2 {

    public static final int DEFAULT_MODE;

    /**
     * Stays null until something assigns it.
     */
    public AudioSettings config;

    static {
        DEFAULT_MODE = 0;
        Settings2.class.getSimpleName();
    }

}
