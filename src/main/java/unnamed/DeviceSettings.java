/*
 * Message type for device settings, holding a ProtoAudioConfig route, an int device type, a
 * PresetEntry device and a bit set. It extends evf and answers operation codes through a(n, o).
 * Those answers are a parser created once and shared, the default instance, an eva, a new instance
 * or an ewt layout, and code 1 returns (byte)1.
 */
package unnamed;

public final class DeviceSettings extends evf implements ewk {
    private static volatile ewp PARSER;
    public static final DeviceSettings DEFAULT_INSTANCE;
    public int bitField;
    public ProtoAudioConfig route;
    public int deviceType;
    public PresetEntry device;

    static {
        // Created before evf.C so registration gets the real default object.
        DEFAULT_INSTANCE = new DeviceSettings(0);
        evf.C(DeviceSettings.class, DEFAULT_INSTANCE);
    }

    private DeviceSettings() {
        super();
    }

    @Override
    public final Object a(final int n, final Object o) {
        buildInfo:
        {
            // The code is reduced by one before the switch; a(5, o) therefore hits case 4 and
            // returns a new eva.
            switch (n - 1) {
                case 6: {
                    final ewp parser = DeviceSettings.PARSER;
                    if (parser != null) {
                        return parser;
                    }
                    // Holding the class lock while re-checking ensures concurrent first calls all
                    // return the same evb.
                    synchronized (DeviceSettings.class) {
                        ewp parserInstance = DeviceSettings.PARSER;
                        if (parserInstance == null) {
                            parserInstance = new evb(DeviceSettings.DEFAULT_INSTANCE);
                            DeviceSettings.PARSER = parserInstance;
                        }
                        return parserInstance;
                    }
                }
                case 5: {
                    return DeviceSettings.DEFAULT_INSTANCE;
                }
                case 4: {
                    return new eva(DeviceSettings.DEFAULT_INSTANCE);
                }
                case 3: {
                    // A fresh instance has route and device null and deviceType 0.
                    return new DeviceSettings(0);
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
        final Object[] array = { "", "", null, "", "" };
        final DeviceSettings default_INSTANCE = DeviceSettings.DEFAULT_INSTANCE;
        return new ewt(default_INSTANCE, "", array);
    }

    // The argument is ignored.
    public DeviceSettings(int i) {
    }
}
