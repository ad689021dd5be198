/*
 * Data class with a dux clock value, a long timestamp, private flags and a duration. Its a()
 * serves the numbered operations and creates its dvp once.
 */
package unnamed;

public final class TimingSettings extends dvt implements dwy {

    public static final TimingSettings DEFAULT_INSTANCE;
    private static volatile dxe PARSER;

    /**
     * Set per instance, so every instance, DEFAULT_INSTANCE included, starts with dux.b here,
     * while timestamp_ starts at 0.
     */
    public dux clock_ = dux.b;
    public long timestamp_;
    private int timingFlags_;
    public int durationMs_;

    static {
        TimingSettings instance = new TimingSettings();
        DEFAULT_INSTANCE = instance;
        dvt.B(TimingSettings.class, instance);
    }

    private TimingSettings() {}

    /**
     * Code 1 returns the byte 1, while codes 0, 2 and 8 all fall through to null.
     */
    @Override
    protected final Object a(int methodToInvoke, Object arg) {
        // Operation codes are one-based.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objs = {"", "", "", ""};
                return y(DEFAULT_INSTANCE,
                        "", objs);
            case 3:
                return new TimingSettings();
            case 4:
                return new dvo(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                dxe parser = PARSER;
                // The lock is taken only while PARSER still reads null, so after the first
                // creation, calls proceed without it.
                if (parser == null) {
                    synchronized (TimingSettings.class) {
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
