/*
 * Data class on the dvt base holding a StreamConfig, int flags, a ClockTimer and a name. Its a()
 * returns instances, the default, a dvo or a parser created once under a class lock.
 */
package unnamed;

public final class ServiceConfig extends dvt implements dwy {
    /**
     * The explicit null runs first among the static initializers, before anything could set
     * PARSER, so it changes nothing.
     */
    private static volatile dxe PARSER = null;

    public static final ServiceConfig DEFAULT_INSTANCE = new ServiceConfig();

    public StreamConfig streamConfig;
    public int bufferFlags;
    public ClockTimer clockTimer;
    /**
     * Set per instance, so bufferName is non-null while the two object fields start null.
     */
    public String bufferName = "";

    static {
        dvt.B(ServiceConfig.class, DEFAULT_INSTANCE);
    }

    private ServiceConfig() {
    }

    /**
     * Code 6 reaches case 5 and returns the shared default, while code 5 reaches case 4 and
     * returns a new dvo around it.
     */
    @Override
    protected final Object a(int methodToInvoke, Object arg) {
        // Operation codes are one-based.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objs = new Object[4];
                objs[0] = "";
                objs[1] = "";
                objs[2] = "";
                objs[3] = "";
                return y(DEFAULT_INSTANCE,
                        "",
                        objs);
            case 3:
                return new ServiceConfig();
            case 4:
                return new dvo(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                dxe localParser = PARSER;
                if (localParser == null) {
                    synchronized (ServiceConfig.class) {
                        localParser = PARSER;
                        if (localParser == null) {
                            localParser = new dvp(DEFAULT_INSTANCE);
                            PARSER = localParser;
                        }
                    }
                }
                return localParser;
            default:
                return null;
        }
    }
}
