/*
 * Gain message pairing a VolumeBoost with a float gain and a bit set, in an evf subclass. Its a(n,
 * o) dispatcher returns, by code, the once-built parser, the default instance, an eva, a new
 * instance or an ewt layout. Gain starts at 1.0, not 0.0.
 */
package unnamed;

public final class GainSettings extends evf implements ewk {
    private static volatile ewp PARSER;
    public static final GainSettings DEFAULT_INSTANCE;
    public VolumeBoost boost;
    public float gain;
    public int bitField;

    static {
        // Set before evf.C so the registered default already carries gain 1.0.
        DEFAULT_INSTANCE = new GainSettings();
        evf.C(GainSettings.class, GainSettings.DEFAULT_INSTANCE);
    }

    private GainSettings() {
        super();
        // A new or default instance reports gain 1.0 while boost remains null.
        this.gain = 1.0f;
    }

    @Override
    public final Object a(final int n, final Object o) {
        buildInfo:
        {
            // Codes are offset by one: a(7, o) returns the parser and a(3, o) falls through to
            // build the ewt.
            switch (n - 1) {
                case 6: {
                    final ewp parser = GainSettings.PARSER;
                    if (parser != null) {
                        return parser;
                    }
                    // The lock and second check stop two threads from each storing their own evb.
                    synchronized (GainSettings.class) {
                        ewp parserInstance = GainSettings.PARSER;
                        if (parserInstance == null) {
                            parserInstance = new evb(GainSettings.DEFAULT_INSTANCE);
                            GainSettings.PARSER = parserInstance;
                        }
                        return parserInstance;
                    }
                }
                case 5: {
                    return GainSettings.DEFAULT_INSTANCE;
                }
                case 4: {
                    return new eva(GainSettings.DEFAULT_INSTANCE);
                }
                case 3: {
                    return new GainSettings();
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
        final GainSettings default_INSTANCE = GainSettings.DEFAULT_INSTANCE;
        return new ewt(default_INSTANCE, "", array);
    }
}
