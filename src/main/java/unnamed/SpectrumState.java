/*
 * Message type holding spectrum levels and peaks plus a mode field, with a single shared default
 * instance. dynamicMethod is the one dispatch point that returns, by method number, an instance, a
 * builder, the default instance, a parser or field metadata.
 */
package unnamed;

public final class SpectrumState extends ProtoMessage implements ProtoMessageOrBuilder {
    public static final SpectrumState DEFAULT_INSTANCE = new SpectrumState();
    /**
     * Created lazily and volatile, so other threads see the parser only once it is fully built.
     */
    private static volatile ProtoParser parser;
    public ProtoFloatList levels;
    public ProtoFloatList peaks;
    public int bitField0;
    public int visualizeMode;

    static {
        ProtoMessage.registerDefaultInstance(SpectrumState.class, DEFAULT_INSTANCE);
    }

    /**
     * Both lists start as the shared empty list; writers replace them with a mutable copy before
     * adding.
     */
    private SpectrumState() {
        ProtoFloatArrayList empty = ProtoFloatArrayList.EMPTY;
        this.levels = empty;
        this.peaks = empty;
    }

    @Override
    protected final Object dynamicMethod(int method, Object arg) {
        // Dispatch works on method minus 1. Index 0 gives the byte 1, 2 gives field metadata, 3 a
        // new instance, 4 a builder, 5 the default instance and 6 the parser; any other index
        // gives null. For example, method 5 goes to index 4 and returns a new builder.
        int methodIndex = method - 1;
        if (methodIndex != 0) {
            if (methodIndex != 2) {
                if (methodIndex != 3) {
                    if (methodIndex != 4) {
                        if (methodIndex != 5) {
                            if (methodIndex != 6) {
                                return null;
                            }
                            ProtoParser result = parser;
                            if (result == null) {
                                // Double-checked locking on the class, so at most one parser is
                                // stored even when threads race.
                                synchronized (SpectrumState.class) {
                                    result = parser;
                                    if (result == null) {
                                        result = new DefaultProtoParser(DEFAULT_INSTANCE);
                                        parser = result;
                                    }
                                }
                            }
                            return result;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new ProtoBuilder(DEFAULT_INSTANCE);
                }
                return new SpectrumState();
            }
            Object[] objects = {"", "", "", "", SpectrumMode.VERIFIER};
            return newMessageInfo(DEFAULT_INSTANCE, "", objects);
        }
        return (byte) 1;
    }
}
