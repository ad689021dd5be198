/*
 * A message type extending evf, with a model path, cutoff ratio, model type, buffer size and three
 * preset values. Its shared DEFAULT_INSTANCE is registered with evf.C when the class loads. The a
 * method answers numbered requests with the default, a fresh instance, an eva builder or a lazily
 * created parser.
 */
package unnamed;

public final class ProtoAudioConfig extends evf implements ewk {
    private static volatile ewp PARSER;
    public static final ProtoAudioConfig DEFAULT_INSTANCE = new ProtoAudioConfig();
    public int bitField;
    public String modelPath = "";
    public float cutoffRatio = 0.3f;
    private float cutoffValue;
    private int bufferValue;
    public int modelType;
    public int bufferSize;
    private int sampleRateValue;

    static {
        // Runs after DEFAULT_INSTANCE's initializer, because static initializers run in source
        // order, so evf.C never receives null.
        evf.C(ProtoAudioConfig.class, DEFAULT_INSTANCE);
    }

    private ProtoAudioConfig() {
    }

    /**
     * Each setter ORs in its own bit, so calls combine: all three on a zero bitField leave 2|4|8 =
     * 14, with bit 1 still clear.
     */
    public static void setSampleRateFlag(ProtoAudioConfig config) {
        config.bitField |= 2;
        config.sampleRateValue = 128;
    }

    public static void setBufferFlag(ProtoAudioConfig config) {
        config.bitField |= 4;
        config.bufferValue = 64;
    }

    public static void setCutoffFlag(ProtoAudioConfig config) {
        config.bitField |= 8;
        config.cutoffValue = 16000.0f;
    }

    @Override
    public final Object a(int i, Object obj) {
        // Codes are mapped through i - 1: 1 gives byte 1, 3 an ewt over DEFAULT_INSTANCE, 4 a new
        // instance, 5 an eva, 6 DEFAULT_INSTANCE and 7 the parser. Code 2 and any other value
        // reach throw null, a NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new ewt(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", null, "", ""});
            case 3:
                return new ProtoAudioConfig();
            case 4:
                return new eva(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // PARSER is volatile and is rechecked under the class lock, so concurrent first
                // calls create a single evb and later calls skip the lock.
                ewp parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoAudioConfig.class) {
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
