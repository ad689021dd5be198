package unnamed;

public final class ProtoAudioConfig extends MessageLite implements MessageView {
    private static volatile MessageParser PARSER;
    public static final ProtoAudioConfig DEFAULT_INSTANCE = new ProtoAudioConfig();
    public int bitFlags;
    public String codec = "";
    public float gainFactor = 0.3f;
    private float cutoffValue;
    private int bufferValue;
    public int channelCount;
    public int sampleRate;
    private int sampleRateValue;

    static {
        MessageLite.registerDefaultInstance(ProtoAudioConfig.class, DEFAULT_INSTANCE);
    }

    private ProtoAudioConfig() {
    }

    public static void setSampleRateFlag(ProtoAudioConfig config) {
        config.bitFlags |= 2;
        config.sampleRateValue = 128;
    }

    public static void setBufferFlag(ProtoAudioConfig config) {
        config.bitFlags |= 4;
        config.bufferValue = 64;
    }

    public static void setCutoffFlag(ProtoAudioConfig config) {
        config.bitFlags |= 8;
        config.cutoffValue = 16000.0f;
    }

    @Override
    public final Object dynamicMethod(int i, Object obj) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", EnumVerifiers.AUDIO_CONFIG_VERIFIER, "", ""});
            case 3:
                return new ProtoAudioConfig();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoAudioConfig.class) {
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
