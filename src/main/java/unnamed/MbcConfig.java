/*
 * Holds one channel's band list, which starts as ews.a, and one shared default instance passed
 * with the class to evf.C. ensureBandsIsMutable replaces the list before edits, and a(int, Object)
 * answers numbered requests the same way the band class does.
 */
package unnamed;

/** Multiband-compressor settings for one channel: one entry per band. */
public final class MbcConfig extends evf implements ewk {
    public static final MbcConfig DEFAULT_INSTANCE;
    public int bitField;
    public evq bands = ews.a;

    static {
        DEFAULT_INSTANCE = new MbcConfig();
        evf.C(MbcConfig.class, DEFAULT_INSTANCE);
    }

    private MbcConfig() {
    }

    /**
     * Swaps bands for ews.mutableCopy() of itself whenever bands.c() returns false; the cast means
     * bands must then be an ews.
     */
    public final void ensureBandsIsMutable() {
        if (!bands.c()) {
            bands = ((ews) bands).mutableCopy();
        }
    }

    @Override
    public final Object a(int method, Object arg) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 3:
                return new MbcConfig();
            case 4:
                return new eva(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
