/*
 * A message type extending evf that carries a ProcessorConfig and an AudioSample, with a bitField.
 * Its default instance is built through the int constructor and registered with evf.C, and a
 * serves numbered requests the same way as the other message types here.
 */
package unnamed;

public final class ProtoEngineConfig extends evf implements ewk {
    private static volatile ewp PARSER;
    public static final ProtoEngineConfig DEFAULT_INSTANCE;
    public int bitField;
    public ProcessorConfig config;
    public AudioSample audioSample;

    /**
     * The int argument is ignored. This public constructor is used by the static block and by
     * request 4, while the no-argument constructor stays private.
     */
    public ProtoEngineConfig(int i) {
    }

    static {
        ProtoEngineConfig defaultInstance = new ProtoEngineConfig(0);
        DEFAULT_INSTANCE = defaultInstance;
        evf.C(ProtoEngineConfig.class, defaultInstance);
    }

    private ProtoEngineConfig() {
    }

    @Override
    public final Object a(int i, Object obj) {
        ewp parser;
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new ewt(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new ProtoEngineConfig(0);
            case 4:
                return new eva(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // The first read goes into a local, so the common path returns it without locking;
                // only a null read enters the class lock and re-reads PARSER.
                ewp cached = PARSER;
                if (cached == null) {
                    synchronized (ProtoEngineConfig.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new evb(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                    return parser;
                }
                return cached;
            default:
                throw null;
        }
    }
}
