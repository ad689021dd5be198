/*
 * Data class on the dvt base with a RuleList, an int flag field and a boolean. Its a() returns the
 * default instance, new instances, a dvo around the default, or a parser built once and shared.
 */
package unnamed;

public final class ConfigFlags extends dvt implements dwy {

    public static final ConfigFlags DEFAULT_INSTANCE;
    private static volatile dxe PARSER;

    /**
     * No initializer, so a new instance holds null here and disableAmplifier_ starts false.
     */
    public RuleList sessionRules_;
    public int flags_;
    public boolean disableAmplifier_;

    static {
        ConfigFlags instance = new ConfigFlags();
        DEFAULT_INSTANCE = instance;
        dvt.B(ConfigFlags.class, instance);
    }

    private ConfigFlags() {}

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
                return new ConfigFlags();
            case 4:
                return new dvo(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // The volatile read skips the lock once PARSER is set, and the re-read inside the
                // lock stops two threads from each storing a different dvp.
                dxe parser = PARSER;
                if (parser == null) {
                    synchronized (ConfigFlags.class) {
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
