package unnamed;

public final class ProtoRecordList extends MessageLite implements MessageView {
    private static volatile MessageParser PARSER;
    public static final ProtoRecordList DEFAULT_INSTANCE = new ProtoRecordList();
    public MessageList snapshots = ArrayMessageList.EMPTY;

    static {
        MessageLite.registerDefaultInstance(ProtoRecordList.class, DEFAULT_INSTANCE);
    }

    private ProtoRecordList() {
    }

    @Override
    public final Object dynamicMethod(int i, Object obj) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", ProtoTimestamp.class});
            case 3:
                return new ProtoRecordList();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoRecordList.class) {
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
