/*
 * Data class on the dvt base with a band count, a preset name and an active flag. Its a() serves
 * the same numbered operations as the other data classes, and the parser returned for code 7 is
 * built once per class.
 */
package unnamed;

public final class PresetSettings extends dvt implements dwy {

    public static final PresetSettings DEFAULT_INSTANCE;
    private static volatile dxe PARSER;

    public int bandCount_;

    public String presetName_;

    /**
     * Starts true for every instance, DEFAULT_INSTANCE included, unlike the plain Java default of
     * false.
     */
    public boolean active_ = true;

    static {
        PresetSettings instance = new PresetSettings();
        DEFAULT_INSTANCE = instance;
        dvt.B(PresetSettings.class, instance);
    }

    private PresetSettings() {
        this.presetName_ = "";
    }

    @Override
    protected final Object a(int methodToInvoke, Object arg) {
        // Operation codes are one-based.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objs = {"", "", ""};
                return y(DEFAULT_INSTANCE,
                        "", objs);
            case 3:
                return new PresetSettings();
            case 4:
                return new dvo(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                dxe parser = PARSER;
                // Without this second check inside the lock, two threads that both saw null could
                // each create a dvp, and the later store would replace the earlier one.
                if (parser == null) {
                    synchronized (PresetSettings.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new dvp(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                return null;
        }
    }
}
