/*
 * Holds four float amplifier settings and an int bit set in a message type that extends evf and
 * implements ewk. All access goes through a(n, o), which maps an operation code to one of these:
 * the shared parser, the default instance, a new empty instance, an eva built from the default, or
 * an ewt describing the layout. DEFAULT_INSTANCE is set by its field initializer, which sits above
 * the static block, so it is assigned before evf.C runs.
 */
package unnamed;

public final class AmplifierConfig extends evf implements ewk {
    /**
     * Created on first use by code 7 of a(); volatile so that a thread reading it non-null outside
     * the lock sees a fully built evb.
     */
    private static volatile ewp PARSER;
    public static final AmplifierConfig DEFAULT_INSTANCE = new AmplifierConfig(0);
    public float bassGain;
    public float trebleGain;
    public float midGain;
    public float volume;
    public int bitField;

    static {
        evf.C(AmplifierConfig.class, DEFAULT_INSTANCE);
    }

    private AmplifierConfig() {
        super();
    }

    @Override
    public final Object a(final int n, final Object o) {
        buildInfo:
        {
            // The code is shifted down by one: a(7, o) lands in case 6 and returns the parser,
            // while a(1, o) lands in case 0 and returns (byte)1.
            switch (n - 1) {
                case 6: {
                    final ewp parser = AmplifierConfig.PARSER;
                    if (parser != null) {
                        return parser;
                    }
                    // The second read under the class lock keeps two racing threads from each
                    // creating and publishing their own evb.
                    synchronized (AmplifierConfig.class) {
                        ewp parserInstance = AmplifierConfig.PARSER;
                        if (parserInstance == null) {
                            parserInstance = new evb(AmplifierConfig.DEFAULT_INSTANCE);
                            AmplifierConfig.PARSER = parserInstance;
                        }
                        return parserInstance;
                    }
                }
                case 5: {
                    return AmplifierConfig.DEFAULT_INSTANCE;
                }
                case 4: {
                    return new eva(AmplifierConfig.DEFAULT_INSTANCE);
                }
                case 3: {
                    return new AmplifierConfig(0);
                }
                case 2: {
                    break buildInfo;
                }
                case 0: {
                    return (byte)1;
                }
                default: {
                    throw null;
                }
            }
        }
        final Object[] array = { "", "", "", "", "" };
        final AmplifierConfig default_INSTANCE = AmplifierConfig.DEFAULT_INSTANCE;
        return new ewt(default_INSTANCE, "", array);
    }

    // The argument is ignored.
    public AmplifierConfig(int i) {
    }
}
