/*
 * Holds one ear's frequency list and gain list, both starting as euy.a, plus one shared default
 * instance passed with the class to evf.C. The a(int, Object) method answers numbered requests as
 * the compressor classes do.
 */
package unnamed;

/** One ear's fine tuning: a gain for each frequency, the two lists matched by index. */
public final class ToneCurve extends evf implements ewk {
    public static final ToneCurve DEFAULT_INSTANCE;
    public int bitField;
    public evl frequencies = euy.a;
    public evl gains = euy.a;

    static {
        DEFAULT_INSTANCE = new ToneCurve();
        evf.C(ToneCurve.class, DEFAULT_INSTANCE);
    }

    private ToneCurve() {
    }

    @Override
    public final Object a(int method, Object arg) {
        // Request 1 gives the byte 1, 4 a new empty curve, 5 an eva over the default and 6 the
        // default; any other number throws.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 3:
                return new ToneCurve();
            case 4:
                return new eva(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
