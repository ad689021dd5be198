package unnamed;

/**
 * The engine's processing setup at start: the processor config, the noise-reduction device
 * settings, the DPE processing mode and the visualisation mode (both stored minus one).
 */
public final class ProcessorSettings extends evf implements ewk {
    public static final ProcessorSettings DEFAULT_INSTANCE;
    public int bitField;
    public ProcessorConfig config;
    public DeviceSettings deviceSettings;
    public int processingMode;
    public int mode;

    static {
        DEFAULT_INSTANCE = new ProcessorSettings();
        evf.C(ProcessorSettings.class, DEFAULT_INSTANCE);
    }

    private ProcessorSettings() {
    }

    @Override
    public final Object a(int method, Object arg) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 3:
                return new ProcessorSettings();
            case 4:
                return new eva(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
