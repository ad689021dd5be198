/*
 * Choreographer frame callback that paces output frames on a fixed interval. For each frame that
 * is due, it can record output FPS and check it against a range, then hand the processor's pending
 * video frame to the listener through a variant-0 DispatchConsumer. It posts itself again on every
 * vsync until quitRequested is set; then it unregisters and quits the current thread's looper.
 * Pausing resets the schedule. frameInterval and processor must be set before the first due frame,
 * since both are dereferenced there.
 */
package unnamed;

import android.os.Looper;
import android.view.Choreographer;

import java.time.Duration;
import java.time.Instant;
import java.util.Optional;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FrameRateMonitor implements Choreographer.FrameCallback {
   public Duration frameInterval;
   public FrameProcessorThread processor;
   /**
    * Flags that other threads may set; read on each callback.
    */
   public final AtomicBoolean quitRequested = new AtomicBoolean(false);
   public final AtomicBoolean paused = new AtomicBoolean(false);
   /**
    * EPOCH means the schedule has no start time yet.
    */
   private Instant lastFrameTime = Instant.EPOCH;
   private int frameCount = 0;

   @Override
   public final void doFrame(long arg) {
      if (this.quitRequested.get() || this.paused.get()) {
         if (this.quitRequested.get()) {
            Choreographer.getInstance().removeFrameCallback(this);
            // Needs a Looper on the calling thread; quitSafely lets messages that are already due
            // finish.
            Looper.myLooper().quitSafely();
            return;
         }

         // The schedule starts again from the first frame after the pause.
         this.lastFrameTime = Instant.EPOCH;
         this.frameCount = 0;
         Choreographer.getInstance().postFrameCallback(this);
         return;
      }

      // Turns the vsync nanosecond time into an Instant: e.g. 1500000000 ns gives 1 s plus
      // 500000000 ns.
      long seconds = arg / 1000000000L;
      Instant callbackTime = Instant.ofEpochSecond(seconds, arg - 1000000000L * seconds);
      Optional frame;
      if (this.lastFrameTime.equals(Instant.EPOCH)) {
         this.lastFrameTime = callbackTime;
      }

      // Frames are emitted on a fixed schedule, with 2 ms of tolerance.
      Duration timeTarget = this.frameInterval.multipliedBy((long)(this.frameCount + 1)).minusNanos(2000000L);
      // Measured from the schedule start, not the previous frame, so lateness does not build up:
      // e.g. with a 33 ms interval and 2 frames sent, frame 3 is due from 97 ms.
      if (Duration.between(this.lastFrameTime, callbackTime).compareTo(timeTarget) >= 0) {
         ++this.frameCount;
         FrameProcessorThread context = this.processor;
         double currentFPS;
         double maxFPS;
         if (context.params.trackFpsPerformance) {
            context.outputFpsTracker.recordNow();
            Instant logTime = Instant.now();
            // Before the first log, a gap longer than the minimum is used, so the first due frame
            // always gets checked.
            Duration timeBetweenLogs = context.lastLogTime.isAfter(Instant.EPOCH) ? Duration.between(context.lastLogTime, logTime) : context.params.minDurationBetweenLogs.plusSeconds(1L);
            if (timeBetweenLogs.compareTo(context.params.minDurationBetweenLogs) >= 0) {
               context.lastLogTime = logTime;
               currentFPS = context.outputFpsTracker.getFps();
               FpsParams params = context.params;
               double minFPS = (double)params.minOutputFpsWarningThreshold;
               maxFPS = (double)params.maxOutputFpsWarningThreshold;
               // Only values outside the range from min to max take this branch.
               if (currentFPS < minFPS || currentFPS > maxFPS) {
                  NoiseReductionListener handler = context.listener;
                  int warningEvent = EventCodes.FPS_WARNING;
                  String.format(Locale.ENGLISH, "onOutputFpsWarning, the fps is: %.1f , allowed range from %.1f to %.1f ", currentFPS, minFPS, maxFPS);
                  int loggingLevel = LogLevels.DEFAULT_LEVEL;
               }
            }
         }

         int outputPriority = context.priority;
         // Only priority 1 takes the pending frame; any other priority emits nothing.
         switch(outputPriority - 1) {
         case 0:
            VideoFrame videoFrame = (VideoFrame)context.pendingFrame.get();
            // The pending frame may be absent, so a null becomes an empty Optional.
            frame = Optional.ofNullable(videoFrame);
            break;
         default:
            frame = Optional.empty();
         }

         NoiseReductionListener listener = context.listener;
         frame.ifPresent(new DispatchConsumer(listener, 0));
      }

      // Checked again after emitting, so a quit requested during this frame stops the loop now.
      if (this.quitRequested.get()) {
         Choreographer.getInstance().removeFrameCallback(this);
         Looper.myLooper().quitSafely();
      } else {
         Choreographer.getInstance().postFrameCallback(this);
      }

   }
}
