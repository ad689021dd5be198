/*
 * Paces frame delivery off vsync callbacks. Each doFrame checks whether the next output slot has
 * arrived, counting from the first vsync that was not paused. If it has, doFrame records output
 * fps and passes the processor's latest frame to its consumer. The callback reposts itself every
 * vsync until stopRequested is set, then removes itself and quits the looper. pause and resume
 * only flip a flag, and a vsync while paused resets the timing. processor and frameInterval must
 * be set before the first doFrame.
 */
package unnamed;

import android.os.Looper;
import android.util.Log;
import android.view.Choreographer;

import java.time.Duration;
import java.time.Instant;
import java.util.Optional;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FrameThrottler implements Choreographer.FrameCallback {
    /** Interval between output frames. Set once before the callback is registered. */
    public Duration frameInterval;

    /** The processor. Set once before the callback is registered. */
    public FrameProcessorThread processor;

    /** Processor is fully requested to stop and it shouldn't continue. */
    public final AtomicBoolean stopRequested = new AtomicBoolean(false);
    /** Processor paused. */
    public final AtomicBoolean paused = new AtomicBoolean(false);

    /**
     * EPOCH means timing has not started; the first vsync that is not paused sets it.
     */
    private Instant startTime = Instant.EPOCH;

    private int frameCount = 0; // Counted from the first frame so timing errors don't accumulate.

    @Override
    public final void doFrame(long frameTimeNanos) {
        AtomicBoolean stopRequested = this.stopRequested;
        if (!stopRequested.get() && !paused.get()) {
            // Splits the nanosecond vsync time into seconds and leftover nanos for Instant. Only
            // differences are used, so the clock's origin does not matter.
            long frameTimeSeconds = frameTimeNanos / 1000000000L;
            Instant frameInstant = Instant.ofEpochSecond(
                    frameTimeSeconds, frameTimeNanos - 1000000000L * frameTimeSeconds);
            if (startTime.equals(Instant.EPOCH)) {
                startTime = frameInstant;
            }

            // 2 ms of slack so that a vsync arriving slightly early still produces the frame.
            if (Duration.between(startTime, frameInstant)
                    .compareTo(frameInterval.multipliedBy(frameCount + 1).minusNanos(2000000L)) >= 0) {
                // Reached once the elapsed time is at least frameInterval * (frameCount + 1) minus
                // 2 ms. With 50 ms intervals and 60 Hz vsyncs, output lands on the vsyncs near 50,
                // 100 and 150 ms.
                frameCount++;
                FrameProcessorThread processor = this.processor;
                FpsParams params = processor.params;
                if (params.trackFpsPerformance) {
                    FrameRateTracker outputFpsCounter = processor.outputFpsCounter;
                    outputFpsCounter.recordNow();
                    Instant now = Instant.now();
                    // If no check has run yet, minDurationBetweenLogs plus one second is used as
                    // the gap, so the first check always runs.
                    if ((processor.lastOutputTime.isAfter(Instant.EPOCH)
                            ? Duration.between(processor.lastOutputTime, now)
                            : params.minDurationBetweenLogs.plusSeconds(1L))
                            .compareTo(params.minDurationBetweenLogs) >= 0) {
                        processor.lastOutputTime = now;
                        double fps = outputFpsCounter.getFps();
                        double minFps = params.minOutputFpsWarningThreshold;
                        double maxFps = params.maxOutputFpsWarningThreshold;
                        if (fps < minFps || fps > maxFps) {
                            Callback2 target = processor.consumer;
                            int level = Log.WARN;
                            String.format(Locale.ENGLISH,
                                    "onOutputFpsWarning, the fps is: %.1f , allowed range from %.1f to %.1f ",
                                    Double.valueOf(fps), Double.valueOf(minFps), Double.valueOf(maxFps));
                        }
                    }
                }
                // Only a bufferCapacity of 1 gets past these checks; 0 and every other value
                // throw.
                int mode = processor.bufferCapacity;
                int modeIndex = mode - 1;
                if (mode == 0) {
                    throw null;
                }
                if (modeIndex != 0) {
                    throw new RuntimeException(null, null);
                }
                // The reference is read without being cleared, so without new input the same frame
                // goes out again at the next slot.
                Optional latestFrame = Optional.ofNullable((VideoFrame) processor.latestFrame.get());
                Callback2 consumer = processor.consumer;
                VideoFrameConsumer frameConsumer = new VideoFrameConsumer(consumer);
                if (latestFrame.isPresent()) {
                    Object frame = latestFrame.get();
                    frameConsumer.target.onVideoFrame((VideoFrame) frame);
                }
            }
        } else if (paused.get()) {
            // Resetting here makes the first vsync after resume a fresh start. Otherwise
            // frameCount would lag behind the paused time and a frame would fire on every vsync
            // until it caught up.
            startTime = Instant.EPOCH;
            frameCount = 0;
        }

        if (stopRequested.get()) {
            Choreographer.getInstance().removeFrameCallback(this);
            // quitSafely lets pending messages run and then ends Looper.loop in
            // FrameProcessorThread.run.
            Looper.myLooper().quitSafely();
            return;
        }
        // Frame callbacks fire only once, so each tick reposts the callback to keep running.
        Choreographer.getInstance().postFrameCallback(this);
    }

    /** Stops handing out frames; the callback keeps running so a resume needs no repost. */
    public final void pause() {
        paused.set(true);
    }

    public final void resume() {
        paused.set(false);
    }
}
