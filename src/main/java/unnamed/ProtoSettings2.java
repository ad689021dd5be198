/*
 * Defines a settings message with three ints, three flags and a bit field; verbose starts true and
 * the other fields start at zero or false. A static block builds DEFAULT_INSTANCE at class load
 * and registers it through evf.C. The method a returns a different object for each method code,
 * and the parser it returns is created lazily and shared.
 */
package unnamed;

public final class ProtoSettings2 extends evf implements ewk {
    public static final ProtoSettings2 DEFAULT_INSTANCE;
    private static volatile ewp parserCache;
    public int bitField;
    public int level;
    public int count;
    public int limit;
    public boolean enabled;
    public boolean active;
    public boolean verbose = true;

    private ProtoSettings2() {
    }

    /** Dispatches the generated-message operation selected by {@code method}. */
    @Override
    public final Object a(int method, Object arg) {
        // Trace by code: 1 returns the byte 1, and 3 returns an ewt built from the default
        // instance with six placeholder entries. 4 returns a fresh message, 5 wraps the default
        // instance in eva, 6 returns the default instance itself, and 7 returns the shared parser.
        int index = method - 1;
        if (index != 0) {
            if (index != 2) {
                if (index != 3) {
                    if (index != 4) {
                        if (index != 5) {
                            if (index != 6) {
                                throw null;
                            }

                            Object parser = parserCache;
                            // Double-checked locking: the volatile field makes the parser visible
                            // to all threads, and the recheck under the class lock makes sure that
                            // only one evb is ever stored.
                            if (parser == null) {
                                synchronized (ProtoSettings2.class) {
                                    parser = parserCache;
                                    if (parser == null) {
                                        parser = new evb(DEFAULT_INSTANCE);
                                        parserCache = (ewp) parser;
                                    }
                                }
                            }

                            return parser;
                        }

                        return DEFAULT_INSTANCE;
                    }

                    return new eva(DEFAULT_INSTANCE);
                }

                return new ProtoSettings2();
            }

            Object[] objects = new Object[]{"", "", "", "", "", ""};
            ProtoSettings2 defaultInstance = DEFAULT_INSTANCE;
            return new ewt(defaultInstance, "", objects);
        } else {
            return (byte) 1;
        }
    }

    static {
        ProtoSettings2 instance = new ProtoSettings2();
        // The field is assigned before the registration call, so DEFAULT_INSTANCE is already set
        // when evf.C receives the instance.
        DEFAULT_INSTANCE = instance;
        evf.C(ProtoSettings2.class, instance);
    }
}
