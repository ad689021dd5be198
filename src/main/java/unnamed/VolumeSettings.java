/*
 * Data class on the dvt base with a float scale, an int level and a GainSettings. Its a() answers
 * the numbered operations and builds one shared dvp on first demand.
 */
package unnamed;

public final class VolumeSettings extends dvt implements dwy {

    public static final VolumeSettings DEFAULT_INSTANCE;
    private static volatile dxe PARSER;

    /**
     * Defaults to 1.0 rather than 0, so a new instance starts at unit scale while level_ is 0 and
     * gainSettings_ is null.
     */
    public float scale_ = 1.0f;
    public int level_;
    public GainSettings gainSettings_;

    static {
        // Built by the private constructor before dvt.B receives it, so field initializers such as
        // the one for scale_ have already run.
        VolumeSettings instance = new VolumeSettings();
        DEFAULT_INSTANCE = instance;
        dvt.B(VolumeSettings.class, instance);
    }

    private VolumeSettings() {}

    @Override
    protected final Object a(int methodToInvoke, Object arg) {
        // Operation codes are one-based.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objs = {"", "", ""};
                return y(DEFAULT_INSTANCE,
                        "", objs);
            case 3:
                return new VolumeSettings();
            case 4:
                return new dvo(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                dxe parser = PARSER;
                if (parser == null) {
                    synchronized (VolumeSettings.class) {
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
}
