/*
 * Runs a dedicated thread that drives paced video output. run points the FpsMonitorFrameCallback
 * at this processor and gives the thread a Looper so Choreographer can deliver vsync callbacks to
 * it. It then blocks in Looper.loop until the callback quits the looper. The callback reads
 * params, the trackers, listener, latestFrame and frameBufferSize on that thread, and updates
 * lastOutputLogTime there.
 */
package unnamed;

import android.os.Looper;
import android.view.Choreographer;

import java.time.Duration;
import java.time.Instant;
import java.util.concurrent.ConcurrentLinkedQueue;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class StoredVideoFrameProcessor extends Thread {
    public static final dey TAG = dey.l("com/google/babelfish/device/avenh/l2l/videoresampler/StoredVideoFrameProcessor");
    public final FrameRateTracker inputFpsTracker;

    public final FrameRateTracker outputFpsTracker;

    public final AtomicBoolean running = new AtomicBoolean();
    public final FpsParams params;

    public final FrameListener listener;

    public final FpsMonitorFrameCallback frameCallback;

    /**
     * Newest frame available for output. The frame callback reads it on its own thread through
     * this atomic reference.
     */
    public final AtomicReference latestFrame = new AtomicReference();
    /**
     * Fixed at 1, which makes the frame callback deliver latestFrame; with any other value it
     * would emit nothing.
     */
    public final int frameBufferSize;
    public Instant lastInputTime;

    public Instant lastOutputLogTime;

    public final boolean isRunning() {
        return this.running.get();
    }

    public StoredVideoFrameProcessor(FpsParams fpsParams, FrameListener listener, FpsMonitorFrameCallback fpsMonitorFrameCallback) {
        new ConcurrentLinkedQueue();
        this.frameBufferSize = 1;
        this.params = fpsParams;
        this.inputFpsTracker = new FrameRateTracker(fpsParams.fpsWindowDuration);
        this.outputFpsTracker = new FrameRateTracker(fpsParams.fpsWindowDuration);
        this.listener = listener;
        this.frameCallback = fpsMonitorFrameCallback;
        this.lastInputTime = Instant.EPOCH;
        this.lastOutputLogTime = Instant.EPOCH;
    }

    @Override
    public final void run() {
        this.running.set(true);
        ((dex) ((dex) TAG.f()).h("com/google/babelfish/device/avenh/l2l/videoresampler/StoredVideoFrameProcessor", "run", 133, "StoredVideoFrameProcessor.java")).o("SVFP: Starting...");
        // Example: targetFps 30 gives 1,000,000,000 / 30 = 33,333,333 ns, while targetFps 0 throws
        // ArithmeticException.
        Duration frameInterval = Duration.ofNanos(1000000000 / ((long) this.params.targetFps));
        FpsMonitorFrameCallback fpsMonitorFrameCallback = this.frameCallback;
        fpsMonitorFrameCallback.processor = this;
        fpsMonitorFrameCallback.frameInterval = frameInterval;
        // Clearing ready before posting lets the first callback emit frames instead of resetting
        // the schedule.
        fpsMonitorFrameCallback.ready.set(false);
        // Choreographer.getInstance needs a Looper on the calling thread, so prepare must come
        // first, and it can be called only once per thread.
        Looper.prepare();
        Choreographer.getInstance().postFrameCallback(fpsMonitorFrameCallback);
        Looper.loop();
    }
}
