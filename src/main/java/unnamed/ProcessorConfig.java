/*
 * Message type with one default instance, built and registered when the class loads. Its method a
 * answers numbered requests with that instance, a new instance, or an eva made from the default.
 */
package unnamed;

/**
 * What the engine applies while running: noise reduction on/off and its gain, boost (dynamics
 * processing) on/off and the audiogram.
 */
public final class ProcessorConfig extends evf implements ewk {
    public static final ProcessorConfig DEFAULT_INSTANCE;
    public int bitField;
    public boolean enabled;
    public boolean dynamicsProcessing;
    public Audiogram audiogram;
    public GainSettings gainSettings;

    static {
        DEFAULT_INSTANCE = new ProcessorConfig();
        evf.C(ProcessorConfig.class, DEFAULT_INSTANCE);
    }

    /**
     * Private, so new instances come only from request 4 in a or from the static block.
     */
    private ProcessorConfig() {
    }

    @Override
    public final Object a(int method, Object arg) {
        // Request numbers are shifted by one: 1 returns byte 1, 4 a new instance, 5 an eva built
        // from the default, and 6 the default itself. Others, such as 2 or 3, throw
        // UnsupportedOperationException.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 3:
                return new ProcessorConfig();
            case 4:
                return new eva(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
