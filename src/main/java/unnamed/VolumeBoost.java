/*
 * Volume boost message holding an int mode, an enabled flag, a float strength and a bit set, in an
 * evf subclass. Operation codes sent to a(n, o) return the shared lazily built parser, the
 * default, an eva, a new instance or an ewt layout. GainSettings holds one of these as its boost.
 */
package unnamed;

public final class VolumeBoost extends evf implements ewk {
    private static volatile ewp PARSER;
    public static final VolumeBoost DEFAULT_INSTANCE;
    public int mode;
    public boolean enabled;
    public float strength;
    public int bitField;

    static {
        // Assigned before evf.C so the registered default already has enabled true.
        DEFAULT_INSTANCE = new VolumeBoost();
        evf.C(VolumeBoost.class, VolumeBoost.DEFAULT_INSTANCE);
    }

    private VolumeBoost() {
        super();
        // Boost starts enabled, so a fresh instance reports true with mode 0 and strength 0.0.
        this.enabled = true;
    }

    @Override
    public final Object a(final int n, final Object o) {
        buildInfo:
        {
            // Codes shift down by one: a(7, o) hits case 6 and returns the parser, and a(1, o)
            // hits case 0.
            switch (n - 1) {
                case 6: {
                    final ewp parser = VolumeBoost.PARSER;
                    if (parser != null) {
                        return parser;
                    }
                    // A second check under the class lock keeps concurrent first calls from
                    // creating two evb objects.
                    synchronized (VolumeBoost.class) {
                        ewp parserInstance = VolumeBoost.PARSER;
                        if (parserInstance == null) {
                            parserInstance = new evb(VolumeBoost.DEFAULT_INSTANCE);
                            VolumeBoost.PARSER = parserInstance;
                        }
                        return parserInstance;
                    }
                }
                case 5: {
                    return VolumeBoost.DEFAULT_INSTANCE;
                }
                case 4: {
                    return new eva(VolumeBoost.DEFAULT_INSTANCE);
                }
                case 3: {
                    return new VolumeBoost();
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
        final Object[] array = { "", "", "" };
        final VolumeBoost default_INSTANCE = VolumeBoost.DEFAULT_INSTANCE;
        return new ewt(default_INSTANCE, "", array);
    }
}
