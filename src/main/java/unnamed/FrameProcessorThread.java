/*
 * Runs a looper thread that hands the most recent frame to a consumer at a target rate. run marks
 * the processor as running and wires the shared FrameThrottler to this processor with the frame
 * interval. It then prepares a Looper, registers the throttler with this thread's Choreographer,
 * and blocks in Looper.loop until the throttler quits the looper. On each vsync the throttler
 * reads params, the output counter, latestFrame and the consumer.
 */
package unnamed;

import android.os.Looper;
import android.view.Choreographer;

import com.google.common.flogger.GoogleLogger;

import java.time.Duration;
import java.time.Instant;
import java.util.concurrent.ConcurrentLinkedQueue;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** Delivers the latest video frame at the target fps from a Choreographer-driven looper thread. */
public final class FrameProcessorThread extends Thread {
    public static final GoogleLogger LOGGER =
            GoogleLogger.forInjectedClassName("com/google/babelfish/device/avenh/l2l/videoresampler/StoredVideoFrameProcessor");

    /** Processor is (still) running. */
    public final AtomicBoolean running = new AtomicBoolean();

    /** Most recent frame, handed to the consumer on each output tick. */
    public final AtomicReference latestFrame = new AtomicReference<>();

    /** Delivery mode; only the value 1 is supported. */
    public final int bufferCapacity;

    public final FpsParams params;

    public final FrameRateTracker inputFpsCounter;

    public final FrameRateTracker outputFpsCounter;

    /** Receives the output frames. */
    public final Callback2 consumer;

    public final FrameThrottler throttler;

    public Instant lastInputTime;

    /** Time of the last output fps check. */
    public Instant lastOutputTime;

    public FrameProcessorThread(FpsParams fpsParams, Callback2 consumer, FrameThrottler throttler) {
        new ConcurrentLinkedQueue<>();
        this.bufferCapacity = 1;
        this.params = fpsParams;
        this.inputFpsCounter = new FrameRateTracker(fpsParams.fpsWindowDuration);
        this.outputFpsCounter = new FrameRateTracker(fpsParams.fpsWindowDuration);
        this.consumer = consumer;
        this.throttler = throttler;

        lastInputTime = Instant.EPOCH;
        // EPOCH marks that no output check has run yet; FrameThrottler then treats a check as due.
        lastOutputTime = Instant.EPOCH;
    }

    public final boolean isRunning() {
        return running.get();
    }

    @Override
    public final void run() {
        running.set(true);

        LOGGER.atInfo()
                .withInjectedLogSite("com/google/babelfish/device/avenh/l2l/videoresampler/StoredVideoFrameProcessor", "run",
                        133, "StoredVideoFrameProcessor.java")
                .log("SVFP: Starting...");
        // For example 20 fps gives 1,000,000,000 / 20 = 50,000,000 ns, which is a 50 ms interval;
        // a targetFps of 0 throws ArithmeticException.
        Duration targetFrameInterval = Duration.ofNanos(1000000000L / params.targetFps);
        FrameThrottler throttler = this.throttler;
        // These are set before the callback is posted, as FrameThrottler requires.
        throttler.processor = this;
        throttler.frameInterval = targetFrameInterval;
        throttler.paused.set(false);
        // Choreographer.getInstance needs a Looper on the calling thread, so prepare must come
        // first; the frame callback then runs on this thread.
        Looper.prepare();
        Choreographer.getInstance().postFrameCallback(throttler);
        // Blocks until FrameThrottler calls quitSafely on this looper after a stop request.
        Looper.loop();
    }
}
