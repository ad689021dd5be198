/*
 * A message type extending evf that groups ProtoSettings2 engine settings, ProcessorSettings and a
 * state path starting empty, with bitField alongside. DEFAULT_INSTANCE is registered through evf.C
 * when the class loads.
 */
package unnamed;

public final class ProtoSettings extends evf implements ewk {
    private static volatile ewp PARSER;
    public static final ProtoSettings DEFAULT_INSTANCE = new ProtoSettings();
    public int bitField;
    public ProtoSettings2 engineSettings;
    public ProcessorSettings processorSettings;
    public String statePath = "";

    static {
        evf.C(ProtoSettings.class, DEFAULT_INSTANCE);
    }

    private ProtoSettings() {
    }

    @Override
    public final Object a(int i, Object obj) {
        // Switch on i - 1: request 1 yields byte 1, 3 an ewt with a four-entry array, 4 a new
        // ProtoSettings, 5 an eva over the default, 6 the default itself and 7 the parser.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new ewt(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
            case 3:
                return new ProtoSettings();
            case 4:
                return new eva(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                ewp parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoSettings.class) {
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
