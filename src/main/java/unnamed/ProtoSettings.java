package unnamed;

public final class ProtoSettings extends MessageLite implements MessageView {
    private static volatile MessageParser PARSER;
    public static final ProtoSettings DEFAULT_INSTANCE = new ProtoSettings();
    public int sampleCount;
    public MediaInfo mediaInfo;
    public String sessionId = "";
    public TimingInfo timing;

    static {
        MessageLite.registerDefaultInstance(ProtoSettings.class, DEFAULT_INSTANCE);
    }

    private ProtoSettings() {
    }

    @Override
    public final Object dynamicMethod(int i, Object obj) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
            case 3:
                return new ProtoSettings();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoSettings.class) {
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
