/*
 * Message type for a preset entry, holding a title, an int type code, an active flag and a bit
 * set, driven through a(n, o). Codes select the lazily made parser, the default, an eva, a new
 * instance or an ewt layout. DeviceSettings holds one of these as its device.
 */
package unnamed;

public final class PresetEntry extends evf implements ewk {
    private static volatile ewp PARSER;
    public static final PresetEntry DEFAULT_INSTANCE;
    public String title;
    public int typeCode;
    public boolean active;
    public int bitField;

    static {
        // Created before evf.C so the registered default already has its starting values.
        DEFAULT_INSTANCE = new PresetEntry();
        evf.C(PresetEntry.class, PresetEntry.DEFAULT_INSTANCE);
    }

    private PresetEntry() {
        super();
        this.title = "";
        // Entries start active, so a fresh entry or the default reports true, and title is never
        // null.
        this.active = true;
    }

    @Override
    public final Object a(final int n, final Object o) {
        buildInfo:
        {
            // a(4, o) maps to case 3 and returns a new PresetEntry with active true.
            switch (n - 1) {
                case 6: {
                    final ewp parser = PresetEntry.PARSER;
                    if (parser != null) {
                        return parser;
                    }
                    // Locked re-check ensures a single evb is stored even when several threads ask
                    // at once.
                    synchronized (PresetEntry.class) {
                        ewp parserInstance = PresetEntry.PARSER;
                        if (parserInstance == null) {
                            parserInstance = new evb(PresetEntry.DEFAULT_INSTANCE);
                            PresetEntry.PARSER = parserInstance;
                        }
                        return parserInstance;
                    }
                }
                case 5: {
                    return PresetEntry.DEFAULT_INSTANCE;
                }
                case 4: {
                    return new eva(PresetEntry.DEFAULT_INSTANCE);
                }
                case 3: {
                    return new PresetEntry();
                }
                case 2: {
                    break buildInfo;
                }
                case 0: {
                    return (byte)1;
                }
                default: {
                    throw null;
                }
            }
        }
        final Object[] array = { "", "", "" };
        final PresetEntry default_INSTANCE = PresetEntry.DEFAULT_INSTANCE;
        return new ewt(default_INSTANCE, "", array);
    }
}
