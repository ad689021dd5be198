/*
 * Data class with a session id, a replay count, a SessionPolicy and a private state value. The
 * array passed to y() carries two EnumVerifiers entries, and a() also returns instances, the
 * default, a dvo or a shared dvp.
 */
package unnamed;

public final class SessionSettings extends dvt implements dwy {

    public static final SessionSettings DEFAULT_INSTANCE;
    private static volatile dxe PARSER;

    public int sessionId_;
    public int replayCount_;
    /**
     * Starts null, and the int fields start at 0, because the constructor sets nothing.
     */
    public SessionPolicy policy_;
    private int sessionState_;

    static {
        SessionSettings instance = new SessionSettings();
        DEFAULT_INSTANCE = instance;
        dvt.B(SessionSettings.class, instance);
    }

    private SessionSettings() {}

    @Override
    protected final Object a(int methodToInvoke, Object arg) {
        // Operation codes are one-based.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objs = {"", "", EnumVerifiers.SESSION_VERIFIER, "", EnumVerifiers.SESSION_STATE_VERIFIER, ""};
                return y(DEFAULT_INSTANCE,
                        "", objs);
            // Besides the default, code 4 is the only source of new instances, since the
            // constructor is private.
            case 3:
                return new SessionSettings();
            case 4:
                return new dvo(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Once PARSER is set, this read alone decides the result and the synchronized
                // block is skipped.
                dxe parser = PARSER;
                if (parser == null) {
                    synchronized (SessionSettings.class) {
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
