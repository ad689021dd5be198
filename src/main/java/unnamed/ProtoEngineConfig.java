package unnamed;

public final class ProtoEngineConfig extends MessageLite implements MessageView {
    private static volatile MessageParser PARSER;
    public static final ProtoEngineConfig DEFAULT_INSTANCE;
    public int flags;
    public EngineRequest request;
    public EngineResponse response;

    public ProtoEngineConfig(int i) {
    }

    static {
        ProtoEngineConfig defaultInstance = new ProtoEngineConfig(0);
        DEFAULT_INSTANCE = defaultInstance;
        MessageLite.registerDefaultInstance(ProtoEngineConfig.class, defaultInstance);
    }

    private ProtoEngineConfig() {
    }

    @Override
    public final Object dynamicMethod(int i, Object obj) {
        MessageParser parser;
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new ProtoEngineConfig(0);
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser cached = PARSER;
                if (cached == null) {
                    synchronized (ProtoEngineConfig.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceParser(DEFAULT_INSTANCE);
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
