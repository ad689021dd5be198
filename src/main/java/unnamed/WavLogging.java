/*
 * Holds one static logger, created once when the class loads.
 */
package unnamed;

public final class WavLogging {
    public static final ebh LOGGER = ebh.k("com/google/audio/hearing/common/WavLogger");
}
