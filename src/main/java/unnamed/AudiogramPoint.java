/*
 * One ear's loudness and tuning as public fields, with a shared default instance that the static
 * block creates and passes to evf.C when the class loads.
 */
package unnamed;

/** One ear's boost setting: loudness and tuning, each 0 to 1. */
public final class AudiogramPoint extends evf implements ewk {
    public static final AudiogramPoint DEFAULT_INSTANCE;
    public int bitField;
    public float loudness;
    public float tuning;

    static {
        DEFAULT_INSTANCE = new AudiogramPoint();
        evf.C(AudiogramPoint.class, DEFAULT_INSTANCE);
    }

    private AudiogramPoint() {
    }

    @Override
    public final Object a(int method, Object arg) {
        // Shifted by one: 1 gives the byte 1, 4 a new instance, 5 an eva built on the default, 6
        // the default itself; any other number throws.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 3:
                return new AudiogramPoint();
            case 4:
                return new eva(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
