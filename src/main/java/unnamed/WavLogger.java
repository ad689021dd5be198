/*
 * Holds one shared static Flogger logger under an injected class name.
 */
package unnamed;

import com.google.common.flogger.GoogleLogger;

public final class WavLogger {
    public static final GoogleLogger TAG = GoogleLogger.forInjectedClassName("com/google/audio/hearing/common/WavLogger");
}
