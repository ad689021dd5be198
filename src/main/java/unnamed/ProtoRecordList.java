/*
 * A message type extending evf whose single field, snapshots, is typed evq and starts as the
 * shared ews.a; requests to a are mapped as in the other message types here.
 */
package unnamed;

public final class ProtoRecordList extends evf implements ewk {
    private static volatile ewp PARSER;
    public static final ProtoRecordList DEFAULT_INSTANCE = new ProtoRecordList();
    public evq snapshots = ews.a;

    static {
        evf.C(ProtoRecordList.class, DEFAULT_INSTANCE);
    }

    private ProtoRecordList() {
    }

    @Override
    public final Object a(int i, Object obj) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // The info array holds ProtoTimestamp.class as its second entry, its only
                // non-string element.
                return new ewt(DEFAULT_INSTANCE, "", new Object[]{"", ProtoTimestamp.class});
            case 3:
                return new ProtoRecordList();
            case 4:
                return new eva(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // The parser is created lazily: PARSER is read once, then rechecked under the
                // class lock, so only one evb is ever stored in it.
                ewp parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoRecordList.class) {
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
