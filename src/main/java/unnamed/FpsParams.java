/*
 * Holds the settings for fps tracking: the look-back window, the minimum gap between warning logs,
 * and fixed target and threshold rates. Only the two durations come from the caller; the public
 * constructor sets every other field to a constant. equals, hashCode and toString each cover all
 * nine fields, so two instances built with equal durations are equal.
 */
package unnamed;

import java.time.Duration;

/**
 * Configuration for FPS stability tracking and logging.
 */
public final class FpsParams {
    /**
     * Three-second look-back window offered as a default.
     */
    public static final Duration DEFAULT_WINDOW = Duration.ofSeconds(3L);

    /**
     * One-second default for the gap between fps warning logs.
     */
    public static final Duration DEFAULT_MIN_LOG_DURATION = Duration.ofSeconds(1L);

    /** Target FPS for output. */
    public final int targetFps;

    /** Whether to actually track FPS performance. See other fields for warning thresholds. */
    public final boolean trackFpsPerformance;

    /**
     * Look-back window given to the input and output fps counters that FrameProcessorThread
     * builds.
     */
    public final Duration fpsWindowDuration;

    /** Nominal input fps. */
    private final int expectedInputFps;

    /** Warn if input fps is lower than this. */
    public final int minInputFpsWarningThreshold;

    /** Warn if input fps is higher than this. */
    public final int maxInputFpsWarningThreshold;

    /** Warn if output fps is lower than this. */
    public final int minOutputFpsWarningThreshold;

    /** Warn if output fps is higher than this. */
    public final int maxOutputFpsWarningThreshold;

    /** Minimum time between fps warning logs. */
    public final Duration minDurationBetweenLogs;

    /**
     * Sets a target of 20 fps output and a nominal 30 fps input. It warns for input outside 20 to
     * 50 and for output outside 15 to 25. A null duration is stored as is; equals and hashCode
     * then throw NullPointerException, while toString prints "null".
     */
    public FpsParams(Duration fpsWindowDuration, Duration minDurationBetweenLogs) {
        this.targetFps = 20;
        this.trackFpsPerformance = true;
        this.fpsWindowDuration = fpsWindowDuration;
        this.expectedInputFps = 30;
        this.minInputFpsWarningThreshold = 20;
        this.maxInputFpsWarningThreshold = 50;
        this.minOutputFpsWarningThreshold = 15;
        this.maxOutputFpsWarningThreshold = 25;
        this.minDurationBetweenLogs = minDurationBetweenLogs;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof FpsParams) {
            FpsParams other = (FpsParams) o;
            // Duration.equals compares lengths, so two separately built 3-second windows match.
            if (targetFps == other.targetFps
                    && trackFpsPerformance == other.trackFpsPerformance
                    && fpsWindowDuration.equals(other.fpsWindowDuration)
                    && expectedInputFps == other.expectedInputFps
                    && minInputFpsWarningThreshold == other.minInputFpsWarningThreshold
                    && maxInputFpsWarningThreshold == other.maxInputFpsWarningThreshold
                    && minOutputFpsWarningThreshold == other.minOutputFpsWarningThreshold
                    && maxOutputFpsWarningThreshold == other.maxOutputFpsWarningThreshold
                    && minDurationBetweenLogs.equals(other.minDurationBetweenLogs)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds in each field in turn by XOR and then multiplication by 1000003. A field added to
        // equals must also be folded in here, so that equal objects keep equal hashes.
        int result = (((((((trackFpsPerformance ? 1231 : 1237) ^ (targetFps ^ 0xf4243) * 1000003) * 1000003
                ^ fpsWindowDuration.hashCode()) * 1000003 ^ expectedInputFps) * 1000003
                ^ minInputFpsWarningThreshold) * 1000003 ^ maxInputFpsWarningThreshold) * 1000003
                ^ minOutputFpsWarningThreshold) * 1000003;
        // The last two fields are folded in the same way.
        int maxOutput = this.maxOutputFpsWarningThreshold;
        return minDurationBetweenLogs.hashCode() ^ (result ^ maxOutput) * 1000003;
    }

    @Override
    public final String toString() {
        Duration minDurationBetweenLogs = this.minDurationBetweenLogs;
        // String.valueOf keeps a null duration from throwing here.
        String window = String.valueOf(fpsWindowDuration);
        String minDuration = String.valueOf(minDurationBetweenLogs);
        return "FpsParams{targetFps=" + targetFps + ", trackFpsPerformance=" + trackFpsPerformance
                + ", fpsWindowDuration=" + window
                + ", expectedInputFps=" + expectedInputFps + ", minInputFpsWarningThreshold="
                + minInputFpsWarningThreshold + ", maxInputFpsWarningThreshold="
                + maxInputFpsWarningThreshold + ", minOutputFpsWarningThreshold=" + minOutputFpsWarningThreshold
                + ", maxOutputFpsWarningThreshold=" + maxOutputFpsWarningThreshold
                + ", minDurationBetweenLogs=" + minDuration + "}";
    }

    public FpsParams() {
        throw null;
    }
}
