/*
 * Top-level audio message: an int version, an EffectList and an enabled flag, stored in an evf
 * subclass. Operation codes passed to a(n, o) select the parser, the default instance, a fresh
 * instance, an eva or an ewt layout. The parser is built only on first request and then shared by
 * all threads.
 */
package unnamed;

public final class AudioConfig extends evf implements ewk {
    private static volatile ewp PARSER;
    public static final AudioConfig DEFAULT_INSTANCE;
    public int version;
    public EffectList effectList;
    public boolean enabled;

    static {
        // The default instance exists before evf.C is called, so the registration never receives
        // null.
        DEFAULT_INSTANCE = new AudioConfig(0);
        evf.C(AudioConfig.class, AudioConfig.DEFAULT_INSTANCE);
    }

    private AudioConfig() {
        super();
    }

    @Override
    public final Object a(final int n, final Object o) {
        buildInfo:
        {
            // Subtracting one maps codes 1..7 to cases 0..6; for example, a(6, o) hits case 5 and
            // returns the shared default.
            switch (n - 1) {
                case 6: {
                    final ewp parser = AudioConfig.PARSER;
                    if (parser != null) {
                        return parser;
                    }
                    // Re-reading PARSER under the lock covers a thread that created it between the
                    // first read and lock entry.
                    synchronized (AudioConfig.class) {
                        ewp parserInstance = AudioConfig.PARSER;
                        if (parserInstance == null) {
                            parserInstance = new evb(AudioConfig.DEFAULT_INSTANCE);
                            AudioConfig.PARSER = parserInstance;
                        }
                        return parserInstance;
                    }
                }
                case 5: {
                    return AudioConfig.DEFAULT_INSTANCE;
                }
                case 4: {
                    return new eva(AudioConfig.DEFAULT_INSTANCE);
                }
                // A fresh instance starts with effectList null, version 0 and enabled false.
                case 3: {
                    return new AudioConfig(0);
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
        final AudioConfig default_INSTANCE = AudioConfig.DEFAULT_INSTANCE;
        return new ewt(default_INSTANCE, "", array);
    }

    // The argument is ignored.
    public AudioConfig(int i) {
    }
}
