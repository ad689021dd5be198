/*
 * Data class whose only field, profiles_, starts as dvm.b in every instance. Its a() returns the
 * marker byte, instances, the default, a dvo or a shared dvp created lazily.
 */
package unnamed;

public final class ProfileList extends dvt implements dwy {

    public static final ProfileList DEFAULT_INSTANCE;
    private static volatile dxe PARSER;

    public dvx profiles_;

    static {
        // Assigned before dvt.B is called, so that call receives a fully built default.
        ProfileList instance = new ProfileList();
        DEFAULT_INSTANCE = instance;
        dvt.B(ProfileList.class, instance);
    }

    private ProfileList() {
        this.profiles_ = dvm.b;
    }

    @Override
    protected final Object a(int methodToInvoke, Object arg) {
        // Operation codes are one-based.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objs = {""};
                return y(DEFAULT_INSTANCE,
                        "", objs);
            case 3:
                return new ProfileList();
            case 4:
                return new dvo(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Copying the volatile into a local means that once PARSER is set, the common path
                // costs one volatile read and no lock.
                dxe parser = PARSER;
                if (parser == null) {
                    synchronized (ProfileList.class) {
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
