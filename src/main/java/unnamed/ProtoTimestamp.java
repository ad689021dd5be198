package unnamed;

public final class ProtoTimestamp extends MessageLite implements MessageView {
    private static volatile MessageParser PARSER;
    public static final ProtoTimestamp DEFAULT_INSTANCE = new ProtoTimestamp();
    public long timestampMicros;
    public ImmutableBytes payload;
    public int sequence;
    private int bitField;

    static {
        MessageLite.registerDefaultInstance(ProtoTimestamp.class, DEFAULT_INSTANCE);
    }

    private ProtoTimestamp() {
        payload = ImmutableBytes.EMPTY;
    }

    @Override
    public final Object dynamicMethod(int i, Object obj) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
            case 3:
                return new ProtoTimestamp();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoTimestamp.class) {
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
