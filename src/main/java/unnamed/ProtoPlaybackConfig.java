package unnamed;

public final class ProtoPlaybackConfig extends MessageLite implements MessageView {
    private static volatile MessageParser PARSER;
    public static final ProtoPlaybackConfig DEFAULT_INSTANCE = new ProtoPlaybackConfig();
    public Audiogram primaryOptions;
    public Audiogram secondaryOptions;
    public GainSettings extraConfig;
    public int bitFlags;
    public int quality;
    public int bitrate;
    public boolean enabled;
    public boolean lowLatency = true;
    public boolean dtxEnabled = true;

    static {
        MessageLite.registerDefaultInstance(ProtoPlaybackConfig.class, DEFAULT_INSTANCE);
    }

    private ProtoPlaybackConfig() {
    }

    @Override
    public final Object dynamicMethod(int i, Object obj) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", EnumVerifiers.PLAYBACK_CONFIG_VERIFIER, "", EnumVerifiers.PLAYBACK_OPTION_VERIFIER, "", "", "", "", "", ""});
            case 3:
                return new ProtoPlaybackConfig();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoPlaybackConfig.class) {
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
