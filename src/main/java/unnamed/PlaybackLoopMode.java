/*
 * Maps loop-mode numbers 0 to 3 to constants and back through forNumber and a(). Any other number,
 * such as forNumber(4) or forNumber(-1), gives null, so callers must handle a missing mode.
 */
package unnamed;

public enum PlaybackLoopMode implements evj {
    DEFAULT_STOP(0),
    PLAY_ONCE(1),
    PLAY_ONCE_THEN_WAIT_UNTIL_MODE_CHANGE(2),
    PLAY_LOOPED(3);

    public final int number;

    private PlaybackLoopMode(int value) {
        this.number = value;
    }

    public static PlaybackLoopMode forNumber(int value) {
        // Each case returns the constant whose stored number matches, so forNumber(x.a()) gives
        // back x for all four constants.
        switch (value) {
            case 3: {
                return PLAY_LOOPED;
            }
            case 2: {
                return PLAY_ONCE_THEN_WAIT_UNTIL_MODE_CHANGE;
            }
            case 1: {
                return PLAY_ONCE;
            }
            case 0: {
                return DEFAULT_STOP;
            }
            default: {
                return null;
            }
        }
    }

    @Override
    public final int a() {
        return this.number;
    }

    /**
     * Prints the number, so PLAY_LOOPED shows as "3" instead of its name.
     */
    @Override
    public final String toString() {
        return Integer.toString(this.number);
    }
}
