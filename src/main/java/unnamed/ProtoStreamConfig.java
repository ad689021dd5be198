/*
 * A message type extending evf holding a mode int and two evl lists, levels and targetLevels;
 * PlayerController.getVisualizationData returns this type.
 */
package unnamed;

public final class ProtoStreamConfig extends evf implements ewk {
    private static volatile ewp PARSER;
    public static final ProtoStreamConfig DEFAULT_INSTANCE = new ProtoStreamConfig();
    public int bitField;
    public int mode;
    public evl levels;
    public evl targetLevels;

    static {
        evf.C(ProtoStreamConfig.class, DEFAULT_INSTANCE);
    }

    /**
     * Both lists start as the same euy.a object in every instance, so a new message starts with no
     * null list.
     */
    private ProtoStreamConfig() {
        levels = euy.a;
        targetLevels = euy.a;
    }

    @Override
    public final Object a(int i, Object obj) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // Request 3's ewt array has five entries, the last of which is null.
                return new ewt(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", null});
            case 3:
                return new ProtoStreamConfig();
            case 4:
                return new eva(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Request 7 builds the evb parser on first use under the class lock and returns
                // the stored one after that.
                ewp parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoStreamConfig.class) {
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
