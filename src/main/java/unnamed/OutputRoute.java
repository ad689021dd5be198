/*
 * Enum of two routes numbered 0 and 1, with a() and toString() exposing the number and fromNumber
 * mapping it back.
 */
package unnamed;

public enum OutputRoute implements dvv {
    DEFAULT_PHONE(0),
    HEADSET(1);

    public final int value;

    OutputRoute(int routeValue) {
        this.value = routeValue;
    }

    @Override
    public final int a() {
        return this.value;
    }

    @Override
    public final String toString() {
        return Integer.toString(this.value);
    }

    public static OutputRoute fromNumber(int number) {
        switch (number) {
            case 0: return DEFAULT_PHONE;
            case 1: return HEADSET;
            // Numbers other than 0 and 1 give null, not an exception.
            default: return null;
        }
    }
}
