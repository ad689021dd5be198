package unnamed;

/**
 * Google device names for which the engine starts with its active flag off. The list itself is
 * not in the sources; it is empty here, so only Robolectric builds turn the flag off.
 */
public final class DeviceModels {
    public static final String[] MODELS = {};

    private DeviceModels() {
    }
}
