/*
 * Data class whose rules_ field starts as dxh.b and whose array for y() names
 * SessionSettings.class. ConfigFlags holds one of these in sessionRules_.
 */
package unnamed;

public final class RuleList extends dvt implements dwy {

    public static final RuleList DEFAULT_INSTANCE;
    private static volatile dxe PARSER;

    public dwa rules_;

    static {
        RuleList instance = new RuleList();
        DEFAULT_INSTANCE = instance;
        dvt.B(RuleList.class, instance);
    }

    private RuleList() {
        // Every new instance, the default included, gets the same dxh.b reference.
        this.rules_ = dxh.b;
    }

    @Override
    protected final Object a(int methodToInvoke, Object arg) {
        // Operation codes are one-based.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            // The only case here that refers to another class, which it names by class literal
            // rather than by instance.
            case 2:
                Object[] objs = {"", SessionSettings.class};
                return y(DEFAULT_INSTANCE,
                        "", objs);
            case 3:
                return new RuleList();
            case 4:
                return new dvo(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Returning the local copy avoids a second volatile read after the check.
                dxe parser = PARSER;
                if (parser == null) {
                    synchronized (RuleList.class) {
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
