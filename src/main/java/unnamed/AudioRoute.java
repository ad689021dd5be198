/*
 * Maps route numbers 0 and 1 to constants and back; forNumber returns null for every other value,
 * for example forNumber(2), so callers must check for null.
 */
package unnamed;

public enum AudioRoute implements evj {
    DEFAULT_PHONE(0),
    HEADSET(1);

    public final int number;

    private AudioRoute(int value) {
        this.number = value;
    }

    public static AudioRoute forNumber(int value) {
        switch (value) {
            case 1: {
                return HEADSET;
            }
            case 0: {
                return DEFAULT_PHONE;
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
     * Prints the number rather than the name, so HEADSET shows as "1".
     */
    @Override
    public final String toString() {
        return Integer.toString(this.number);
    }
}
