/*
 * Message type for one amplifier effect: an AmplifierConfig plus minimum and maximum int levels.
 * Like the other evf subclasses here, it is driven entirely through a(n, o), which returns the
 * lazily built parser, the default instance, a new empty copy, an eva or an ewt. The static block
 * builds the default instance and then registers it with evf.C.
 */
package unnamed;

public final class AmplifierEffect extends evf implements ewk {
    private static volatile ewp PARSER;
    public static final AmplifierEffect DEFAULT_INSTANCE;
    public AmplifierConfig settings;
    public int minLevel;
    public int maxLevel;
    private int bitField0_;

    static {
        // Assigned before the evf.C call so that the registration receives the instance rather
        // than null.
        DEFAULT_INSTANCE = new AmplifierEffect(0);
        evf.C(AmplifierEffect.class, AmplifierEffect.DEFAULT_INSTANCE);
    }

    private AmplifierEffect() {
        super();
    }

    @Override
    public final Object a(final int n, final Object o) {
        buildInfo:
        {
            // Case numbers are n - 1, so a(4, o) reaches case 3 and returns a new AmplifierEffect
            // with settings still null.
            switch (n - 1) {
                case 6: {
                    final ewp parser = AmplifierEffect.PARSER;
                    if (parser != null) {
                        return parser;
                    }
                    // Double-checked locking: the fast path above skips the lock after the first
                    // call, and this re-read stops a second evb from replacing the first.
                    synchronized (AmplifierEffect.class) {
                        ewp parserInstance = AmplifierEffect.PARSER;
                        if (parserInstance == null) {
                            parserInstance = new evb(AmplifierEffect.DEFAULT_INSTANCE);
                            AmplifierEffect.PARSER = parserInstance;
                        }
                        return parserInstance;
                    }
                }
                case 5: {
                    return AmplifierEffect.DEFAULT_INSTANCE;
                }
                case 4: {
                    return new eva(AmplifierEffect.DEFAULT_INSTANCE);
                }
                case 3: {
                    return new AmplifierEffect(0);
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
        // The layout array for this type holds two null slots among its strings and is passed
        // unchanged to the ewt.
        final Object[] array = { "", "", null, "", null, "" };
        final AmplifierEffect default_INSTANCE = AmplifierEffect.DEFAULT_INSTANCE;
        return new ewt(default_INSTANCE, "", array);
    }

    // The argument is ignored.
    public AmplifierEffect(int i) {
    }
}
