/*
 * Holds a zero default-state constant and a mutable SoundStatus reference.
 */
package unnamed;

public final class RecorderDefaults {
    public static final int DEFAULT_STATE;
    public SoundStatus callbacks;

    static {
        DEFAULT_STATE = 0;
    }
}
