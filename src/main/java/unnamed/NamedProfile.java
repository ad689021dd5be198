/*
 * Data class holding a name, a sample rate and a channel count on the dvt base. The array it
 * passes to y() includes EnumVerifiers.PROFILE_VERIFIER, and a() hands out instances, the default,
 * a dvo and a lazily built shared parser.
 */
package unnamed;

public final class NamedProfile extends dvt implements dwy {

    public static final NamedProfile DEFAULT_INSTANCE;
    private static volatile dxe PARSER;

    public String name_;
    public int sampleRate_;
    public int channelCount_;

    static {
        NamedProfile instance = new NamedProfile();
        DEFAULT_INSTANCE = instance;
        dvt.B(NamedProfile.class, instance);
    }

    /**
     * Only this class can construct instances, through the static default or operation code 4;
     * name_ starts non-null.
     */
    private NamedProfile() {
        this.name_ = "";
    }

    /**
     * An argument of 1 yields the byte 1, while 2, and anything outside 1 to 7, yields null.
     */
    @Override
    protected final Object a(int methodToInvoke, Object arg) {
        // Operation codes are one-based.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objs = {"", "", "", EnumVerifiers.PROFILE_VERIFIER};
                return y(DEFAULT_INSTANCE,
                        "", objs);
            case 3:
                return new NamedProfile();
            case 4:
                return new dvo(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                dxe parser = PARSER;
                if (parser == null) {
                    synchronized (NamedProfile.class) {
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
