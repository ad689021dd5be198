/*
 * Data class on the dvt base holding a label, a window start and end, flag bits and several
 * numeric fields. Its a() answers numbered operations with a marker byte, new or default
 * instances, a dvo around the default, or one shared dvp created lazily. The static helpers each
 * OR one bit into paramFlags_ and store a fixed value in a private field.
 */
package unnamed;

public final class AmplifierParams extends dvt implements dwy {

    public static final AmplifierParams DEFAULT_INSTANCE;
    private static volatile dxe PARSER;

    public String targetLabel_;

    public int windowStart_;
    public int windowEnd_;
    public int paramFlags_;
    private int captionParam1_;
    private int captionParam2_;
    private float captionParam3_;
    /**
     * Field initializers run in every constructor call, so DEFAULT_INSTANCE and each new instance
     * start at 0.3.
     */
    public float captionParam5_ = 0.3f;

    static {
        AmplifierParams instance = new AmplifierParams();
        DEFAULT_INSTANCE = instance;
        dvt.B(AmplifierParams.class, instance);
    }

    private AmplifierParams() {
        this.targetLabel_ = "";
    }

    /**
     * Code 7 maps to case 6 and returns the parser, while code 2 maps to index 1, which has no
     * case and gives null.
     */
    @Override
    protected final Object a(int methodToInvoke, Object arg) {
        // Operation codes are one-based.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objs = {"", "", "", "",
                        "", "", EnumVerifiers.PARAMS_VERIFIER, "", ""};
                return y(DEFAULT_INSTANCE,
                        "", objs);
            case 3:
                return new AmplifierParams();
            case 4:
                return new dvo(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                dxe parser = PARSER;
                if (parser == null) {
                    synchronized (AmplifierParams.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new dvp(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                return null;
        }
    }

    /**
     * Each helper sets a different bit (2, 4, 8), so applying all three to flags that start at 0
     * leaves paramFlags_ at 14.
     */
    public static void applyLowLatencyDefaults(AmplifierParams params) {
        params.paramFlags_ |= 2;
        params.captionParam1_ = 128;
    }

    public static void applyShortFadeDefaults(AmplifierParams params) {
        params.paramFlags_ |= 4;
        params.captionParam2_ = 64;
    }

    public static void applySampleRateDefaults(AmplifierParams params) {
        params.paramFlags_ |= 8;
        params.captionParam3_ = 16000.0f;
    }
}
