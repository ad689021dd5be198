/*
 * Holds one shared ClassLogger, created when the class loads, for the class path given.
 */
package unnamed;

public final class WavLoggerConstants {
   public static final ClassLogger LOGGER = ClassLogger.forClass("com/google/audio/hearing/common/WavLogger");
}
