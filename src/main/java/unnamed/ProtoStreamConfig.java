package unnamed;

public final class ProtoStreamConfig extends MessageLite implements MessageView {
    private static volatile MessageParser PARSER;
    public static final ProtoStreamConfig DEFAULT_INSTANCE = new ProtoStreamConfig();
    public int bitFlags;
    public int count;
    public NumberList primaryEvents;
    public NumberList secondaryEvents;

    static {
        MessageLite.registerDefaultInstance(ProtoStreamConfig.class, DEFAULT_INSTANCE);
    }

    private ProtoStreamConfig() {
        primaryEvents = NumberArrayList.EMPTY;
        secondaryEvents = NumberArrayList.EMPTY;
    }

    @Override
    public final Object dynamicMethod(int i, Object obj) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", EnumVerifiers.STREAM_EVENT_VERIFIER});
            case 3:
                return new ProtoStreamConfig();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoStreamConfig.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }
}
