/*
 * Paces video output on the thread that StoredVideoFrameProcessor gives a Looper. On each vsync,
 * doFrame checks whether the next slot, spaced by frameInterval, has arrived. If it has, doFrame
 * records an output FPS sample, may compare it with the processor's warning range, and passes the
 * processor's latest frame to its listener. Slots are measured from the first frame after a reset,
 * so timing errors do not add up. Other threads drive the two flags: ready pauses output and
 * resets the schedule, and stopRequested removes the callback and quits the looper.
 */
package unnamed;

import android.os.Looper;
import android.view.Choreographer;

import java.time.Duration;
import java.time.Instant;
import java.util.Optional;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FpsMonitorFrameCallback implements Choreographer.FrameCallback {
    /**
     * Spacing between output slots. StoredVideoFrameProcessor.run sets it before posting the first
     * callback, and it must be non-null by then.
     */
    public Duration frameInterval;
    public StoredVideoFrameProcessor processor;
    public final AtomicBoolean stopRequested = new AtomicBoolean(false);
    public final AtomicBoolean ready = new AtomicBoolean(false);
    /**
     * Anchor of the current schedule, taken from the first frame after a reset. Instant.EPOCH
     * means not yet anchored.
     */
    private Instant lastFrameTime = Instant.EPOCH;
    /**
     * Frames emitted since the anchor. Slot n+1 is due at the anchor plus (n+1) intervals.
     */
    private int frameCount = 0;

    @Override
    public final void doFrame(long frameTimeNanos) {
        if (!this.stopRequested.get() && !this.ready.get()) {
            // Splits the vsync nanosecond timestamp into seconds and a remainder to build an
            // Instant. Only differences between these instants are used, so the time base does not
            // matter.
            long seconds = frameTimeNanos / 1000000000;
            Instant frameTime = Instant.ofEpochSecond(seconds, frameTimeNanos - (1000000000 * seconds));
            if (this.lastFrameTime.equals(Instant.EPOCH)) {
                this.lastFrameTime = frameTime;
            }
            // Emit a frame once the next frame slot (with 2 ms tolerance) is reached.
            if (Duration.between(this.lastFrameTime, frameTime).compareTo(this.frameInterval.multipliedBy(this.frameCount + 1).minusNanos(2000000)) >= 0) {
                // Example: at 30 fps the interval is 33,333,333 ns. With frameCount 2, the third
                // slot is due at 3 × 33.33 ms − 2 ms ≈ 98 ms after the anchor. A vsync at 98.5 ms
                // emits, while one at 97 ms waits.
                this.frameCount++;
                StoredVideoFrameProcessor storedVideoFrameProcessor = this.processor;
                if (storedVideoFrameProcessor.params.trackFpsPerformance) {
                    storedVideoFrameProcessor.outputFpsTracker.recordNow();
                    Instant now = Instant.now();
                    // Before the first log, lastOutputLogTime is EPOCH. In that case a duration
                    // one second past the minimum is used, so the first check always runs.
                    Duration sinceLastLog = storedVideoFrameProcessor.lastOutputLogTime.isAfter(Instant.EPOCH) ? Duration.between(storedVideoFrameProcessor.lastOutputLogTime, now) : storedVideoFrameProcessor.params.minDurationBetweenLogs.plusSeconds(1);
                    if (sinceLastLog.compareTo(storedVideoFrameProcessor.params.minDurationBetweenLogs) >= 0) {
                        storedVideoFrameProcessor.lastOutputLogTime = now;
                        double fps = storedVideoFrameProcessor.outputFpsTracker.getFps();
                        FpsParams params = storedVideoFrameProcessor.params;
                        double minFps = (double) params.minOutputFpsWarningThreshold;
                        double maxFps = (double) params.maxOutputFpsWarningThreshold;
                        // Only rates below minOutputFpsWarningThreshold or above
                        // maxOutputFpsWarningThreshold reach this branch, and checks are at least
                        // minDurationBetweenLogs apart.
                        if (fps < minFps || fps > maxFps) {
                            FrameListener listener = storedVideoFrameProcessor.listener;
                            int logLevel = AudioSessionConfig.logLevel;
                            String.format(Locale.ENGLISH,
                                    "onOutputFpsWarning, the fps is: %.1f , allowed range from %.1f to %.1f ",
                                    Double.valueOf(fps), Double.valueOf(minFps), Double.valueOf(maxFps));
                            int verbosity = LogSettings.verbosity;
                        }
                    }
                }
                int bufferSize = storedVideoFrameProcessor.frameBufferSize;
                // A buffer size of zero throws a NullPointerException through throw null.
                if (bufferSize == 0) {
                    throw null;
                }
                // Only a buffer size of exactly 1 reads latestFrame. Any other size, or a null
                // stored frame, gives an empty Optional and nothing is emitted.
                Optional optional = bufferSize - 1 != 0 ? Optional.empty() : Optional.ofNullable((VideoFrame) storedVideoFrameProcessor.latestFrame.get());
                FrameListener listener = storedVideoFrameProcessor.listener;
                // getClass throws NullPointerException when listener is null, before the lambda
                // captures it.
                listener.getClass();
                optional.ifPresent(frame -> listener.onVideoFrame((VideoFrame) frame));
            }
        } else if (this.ready.get()) {
            // While ready is set, no frames are emitted. The anchor and count are cleared so the
            // next active frame re-anchors and counts from zero.
            this.lastFrameTime = Instant.EPOCH;
            this.frameCount = 0;
        }
        // Stop is checked after the frame work. Removing the callback and quitting this thread's
        // looper lets Looper.loop in StoredVideoFrameProcessor.run return, and quitSafely still
        // runs messages that are already due.
        if (this.stopRequested.get()) {
            Choreographer.getInstance().removeFrameCallback(this);
            Looper.myLooper().quitSafely();
            return;
        }
        // A posted Choreographer callback fires once, so reposting is what keeps doFrame running
        // on every vsync.
        Choreographer.getInstance().postFrameCallback(this);
    }
}
