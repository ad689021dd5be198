/*
 * Holds one compressor band's settings as public fields, with one shared default instance built in
 * the static block and passed to evf.C together with the class. The a(int, Object) method answers
 * numbered requests with that default, a fresh empty band or a new eva over the default.
 */
package unnamed;

/** One compressor band: its slot, cutoff, times (seconds), ratios, thresholds and gains (dB). */
public final class MbcBandConfig extends evf implements ewk {
    public static final MbcBandConfig DEFAULT_INSTANCE;
    public int bitField;
    public int bandIndex;
    public float cutoffFrequency;
    public float attackTime;
    public float releaseTime;
    public float ratio;
    public float threshold;
    public float kneeWidth;
    public float noiseGateThreshold;
    public float expanderRatio;
    public float preGain;
    public float postGain;

    static {
        DEFAULT_INSTANCE = new MbcBandConfig();
        evf.C(MbcBandConfig.class, DEFAULT_INSTANCE);
    }

    private MbcBandConfig() {
    }

    @Override
    public final Object a(int method, Object arg) {
        // Requests count from 1: request 1 gives the byte 1, 4 a new empty band, 5 an eva over the
        // default and 6 the default itself; any other number, such as 2 or 3, throws.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 3:
                return new MbcBandConfig();
            case 4:
                return new eva(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
