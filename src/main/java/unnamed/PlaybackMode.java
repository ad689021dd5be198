/*
 * Enum of four playback modes numbered 0 to 3, with fromNumber as the inverse of a().
 */
package unnamed;

public enum PlaybackMode implements dvv {
    DEFAULT_STOP(0),
    PLAY_ONCE(1),
    PLAY_ONCE_THEN_WAIT_UNTIL_MODE_CHANGE(2),
    PLAY_LOOPED(3);

    public final int value;

    PlaybackMode(int modeValue) {
        this.value = modeValue;
    }

    @Override
    public final int a() {
        return this.value;
    }

    /**
     * Prints the number, so PLAY_LOOPED becomes "3", not its constant name.
     */
    @Override
    public final String toString() {
        return Integer.toString(this.value);
    }

    public static PlaybackMode fromNumber(int number) {
        switch (number) {
            case 0: return DEFAULT_STOP;
            case 1: return PLAY_ONCE;
            case 2: return PLAY_ONCE_THEN_WAIT_UNTIL_MODE_CHANGE;
            case 3: return PLAY_LOOPED;
            // Values outside 0 to 3 come back as null instead of raising an exception.
            default: return null;
        }
    }
}
