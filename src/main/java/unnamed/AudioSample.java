/*
 * Message type for an audio sample: a loopMode int, a bit set and a path string, in an evf
 * subclass driven through a(n, o). Code 7 yields a shared parser built once under the class lock.
 * Codes 6, 5 and 4 give the default, an eva or a new instance, and code 3 builds the ewt layout.
 * Unlike most of its siblings, it has only the no-argument constructor.
 */
package unnamed;

public final class AudioSample extends evf implements ewk {
    private static volatile ewp PARSER;
    public static final AudioSample DEFAULT_INSTANCE;
    public int loopMode;
    public int bitField;
    public String path;

    static {
        // Built before evf.C so the class is registered with a real instance.
        DEFAULT_INSTANCE = new AudioSample();
        evf.C(AudioSample.class, AudioSample.DEFAULT_INSTANCE);
    }

    private AudioSample() {
        super();
        // Starting path as a string rather than null means a fresh or default sample never returns
        // a null path.
        this.path = "";
    }

    @Override
    public final Object a(final int n, final Object o) {
        buildInfo:
        {
            switch (n - 1) {
                case 6: {
                    final ewp parser = AudioSample.PARSER;
                    if (parser != null) {
                        return parser;
                    }
                    // Lock plus second null check ensures at most one evb is ever stored in
                    // PARSER.
                    synchronized (AudioSample.class) {
                        ewp parserInstance = AudioSample.PARSER;
                        if (parserInstance == null) {
                            parserInstance = new evb(AudioSample.DEFAULT_INSTANCE);
                            AudioSample.PARSER = parserInstance;
                        }
                        return parserInstance;
                    }
                }
                case 5: {
                    return AudioSample.DEFAULT_INSTANCE;
                }
                case 4: {
                    return new eva(AudioSample.DEFAULT_INSTANCE);
                }
                case 3: {
                    return new AudioSample();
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
        final Object[] array = { "", "", "", null };
        final AudioSample default_INSTANCE = AudioSample.DEFAULT_INSTANCE;
        return new ewt(default_INSTANCE, "", array);
    }
}
