/*
 * A message type extending evf with timestampMicros, an ImmutableBytes payload and a sequence
 * number; ProtoRecordList's info array names this class.
 */
package unnamed;

public final class ProtoTimestamp extends evf implements ewk {
    private static volatile ewp PARSER;
    public static final ProtoTimestamp DEFAULT_INSTANCE = new ProtoTimestamp();
    public long timestampMicros;
    public ImmutableBytes payload;
    public int sequence;
    /**
     * Unlike the other message types here that have a bitField, this one is private, so no other
     * class can set its bits directly.
     */
    private int bitField;

    static {
        evf.C(ProtoTimestamp.class, DEFAULT_INSTANCE);
    }

    private ProtoTimestamp() {
        // payload starts as ImmutableBytes.EMPTY in every instance, DEFAULT_INSTANCE included.
        payload = ImmutableBytes.EMPTY;
    }

    @Override
    public final Object a(int i, Object obj) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new ewt(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
            case 3:
                return new ProtoTimestamp();
            case 4:
                return new eva(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Request 7 returns PARSER, creating one evb under the class lock if none has been
                // stored yet.
                ewp parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoTimestamp.class) {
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
