/*
 * A message type extending evf holding two Audiograms, noise-reduction GainSettings, character and
 * microphone-type ints, and three flags. a returns its default instance, a builder, a fresh copy
 * or a shared parser, chosen by request number.
 */
package unnamed;

public final class ProtoPlaybackConfig extends evf implements ewk {
    private static volatile ewp PARSER;
    public static final ProtoPlaybackConfig DEFAULT_INSTANCE = new ProtoPlaybackConfig();
    public Audiogram defaultAudiogram;
    public Audiogram mediaAudiogram;
    public GainSettings noiseReduction;
    public int bitField;
    public int character;
    public int microphoneType;
    public boolean adjustIndependently;
    /**
     * These two start true on every instance, DEFAULT_INSTANCE included, while adjustIndependently
     * starts false.
     */
    public boolean lookingToListen = true;
    public boolean dynamicsProcessing = true;

    static {
        evf.C(ProtoPlaybackConfig.class, DEFAULT_INSTANCE);
    }

    private ProtoPlaybackConfig() {
    }

    @Override
    public final Object a(int i, Object obj) {
        // Request 3 returns an ewt whose eleven-entry array holds null at two positions. Request 1
        // returns byte 1, while request 2 and unknown codes throw a NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new ewt(DEFAULT_INSTANCE, "", new Object[]{"", "", null, "", null, "", "", "", "", "", ""});
            case 3:
                return new ProtoPlaybackConfig();
            case 4:
                return new eva(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                ewp parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoPlaybackConfig.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new evb(DEFAULT_INSTANCE);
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
