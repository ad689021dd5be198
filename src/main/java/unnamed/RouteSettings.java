/*
 * Data class on the dvt base linking a StreamInfo, a NamedProfile and int flags. Its a() answers
 * the same numbered operations as the other data classes and builds its dvp only when first asked.
 */
package unnamed;

public final class RouteSettings extends dvt implements dwy {
    private static volatile dxe PARSER = null;

    /**
     * Static initializers run top to bottom, so this default exists before the static block hands
     * it to dvt.B.
     */
    public static final RouteSettings DEFAULT_INSTANCE = new RouteSettings();

    /**
     * Both object fields start null on every instance, since the private constructor sets nothing.
     */
    public StreamInfo streamInfo;
    public NamedProfile bufferSpec;
    public int routeFlags_;

    static {
        dvt.B(RouteSettings.class, DEFAULT_INSTANCE);
    }

    private RouteSettings() {
    }

    @Override
    protected final Object a(int methodToInvoke, Object arg) {
        // Operation codes are one-based.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            // Builds a three-element array and passes it, together with the default instance, to
            // y().
            case 2:
                Object[] objs = new Object[3];
                objs[0] = "";
                objs[1] = "";
                objs[2] = "";
                return y(DEFAULT_INSTANCE,
                        "",
                        objs);
            case 3:
                return new RouteSettings();
            case 4:
                return new dvo(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                dxe localParser = PARSER;
                if (localParser == null) {
                    synchronized (RouteSettings.class) {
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
