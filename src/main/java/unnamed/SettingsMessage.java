/*
 * Holds three int and three boolean settings, with f starting true. Method a answers the base
 * class's numbered requests with one of: a fixed byte, message info built from DEFAULT_INSTANCE, a
 * fresh instance, a dxk over the default, the default itself, or one shared parser.
 */
package unnamed;

public final class SettingsMessage extends dxp implements dyw {
    // Field names are resolved by name from the message info below.
    public int a;
    public int b;
    public int c;
    public boolean d;
    public boolean e;
    public boolean f = true;

    private SettingsMessage() {
    }

    @Override
    protected final Object a(int i, Object obj) {
        // The request number is shifted down by one, so i = 1 returns 1. i = 2, and any i outside
        // 1 to 7, returns null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return y(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", ""});
            case 3:
                return new SettingsMessage();
            case 4:
                return new dxk(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // The volatile field is read once without the lock and again inside it. This way
                // concurrent callers create only one dxl, and all of them share it.
                dzc parser = SettingsMessage.parser;
                if (parser == null) {
                    synchronized (SettingsMessage.class) {
                        parser = SettingsMessage.parser;
                        if (parser == null) {
                            parser = new dxl(DEFAULT_INSTANCE);
                            SettingsMessage.parser = parser;
                        }
                    }
                }
                return parser;
            default:
                return null;
        }
    }

    static {
        // The default instance is created and registered through dxp.B during class
        // initialization, before any request can use it.
        SettingsMessage settingsMessage = new SettingsMessage();
        DEFAULT_INSTANCE = settingsMessage;
        dxp.B(SettingsMessage.class, settingsMessage);
    }

    private static volatile dzc parser;
    public static final SettingsMessage DEFAULT_INSTANCE;
}
