/*
 * Runs on the worker thread that SoundAmpManager starts, taking commands from its queue one at a
 * time and applying them to the PlaybackController, so engine calls happen one after another on
 * that thread. After 15 seconds with no command, the thread clears manager.thread under the shared
 * lock and ends, so the next enqueue starts a new thread. Command types are 1-based and the switch
 * uses type minus one. Query commands return their results through the command's futures.
 */
package unnamed;

import android.util.Log;

import com.google.common.util.concurrent.SettableFuture;

import java.util.concurrent.TimeUnit;

final class CommandLoop implements Runnable {

  private final PlaybackController controller;
  final SoundAmpManager manager;
  public CommandLoop(SoundAmpManager manager, PlaybackController controller) {
    this.manager = manager;
    this.controller = controller;
  }

  @Override
  public final void run() {
    Thread.currentThread().setName("SAManagerHandlerThread");

    try {
      while (true) {
        SoundAmpManager manager = this.manager;
        // Waits at most 15 seconds for the next command. A null result means the wait timed out.
        Command poll = (Command) manager.commandQueue.poll(15L, TimeUnit.SECONDS);

        if (poll == null) {
          // The emptiness check and the clearing of thread happen under the same lock that enqueue
          // uses after it queues a command. If a command arrived after the timeout, the loop
          // continues instead of exiting. If it arrives after the exit, enqueue sees a null thread
          // and starts a new one.
          synchronized (manager.lock) {
            if (manager.commandQueue.isEmpty()) {
              manager.thread = null;
              return;
            }
          }
          continue;
        }

        // Type 1 (START) lands in case 0, and type 14 (GET_FEEDBACK_LOG) lands in case 13.
        switch (poll.type - 1) {
          case 0:
            int micMode = poll.mode;
            // Mode 0 is rejected: throw null raises a NullPointerException.
            if (micMode == 0) {
              throw null;
            }
            // Mode 2 selects the second engine, any other mode the first one.
            controller.activeEngine = --micMode != 1 ? controller.firstEngine : controller.secondEngine;
            // Starts the engine chosen above. It stays in activeEngine for later play, stop and
            // parameter commands.
            controller.activeEngine.start();
            break;

          // Stops only the active engine.
          case 1:
            controller.onFinished();
            break;

          // Stops the active engine, then releases both engines.
          case 2:
            controller.onFinished();
            controller.secondEngine.release();
            controller.firstEngine.release();
            break;

          case 3:
            boolean enabled = poll.enabled;
            Audiogram audiogram = poll.audiogram;
            controller.setAudioMode(enabled, audiogram);
            break;

          case 4:
            AudioRoute currentRoute = poll.route;
            // The microphone route applies only to the second engine.
            controller.secondEngine.setMicrophoneType(currentRoute);
            break;

          case 5:
            PlaybackLoopMode type = poll.playbackType;
            String path = poll.path;
            PlayerController engine = controller.activeEngine;
            // Before any START there is no active engine. In that case a DEFAULT_STOP request does
            // nothing and any other playback request throws.
            if (engine == null) {
              if (type == PlaybackLoopMode.DEFAULT_STOP) {
                break;
              }
              throw new IllegalStateException("Trying to play a file before starting the audio engine.");
            }
            engine.playAudioFile(type, path);
            break;

          case 6:
            SettableFuture future = poll.playingResult;
            PlayerController controller1 = controller.activeEngine;
            // Without an active engine, the caller receives the default instance, so the future is
            // still completed and a waiting caller does not hang.
            future.set(controller1 == null ? ProtoStreamConfig.DEFAULT_INSTANCE : controller1.getVisualizationData());
            break;

          case 7:
            PlayerCallback listener = poll.listener;
            // The callback goes to both engines, so whichever engine is active reports focus
            // changes.
            controller.secondEngine.setAudioFocusChangedCallback(listener);
            controller.firstEngine.setAudioFocusChangedCallback(listener);
            break;

          case 8:
            PlayerViewHost analyzer = controller.secondEngine.getAnalyzer();
            analyzer.enableVisualEnhancement();
            break;

          case 9:
            float v = poll.volume;
            boolean enabled2 = poll.enabled;
            // Noise-reduction settings go to the second engine through
            // PlaybackController.setVolume.
            controller.setVolume(enabled2, v);
            break;

          case 10:
            PlayerController controller2 = controller.activeEngine;
            if (controller2 != null) {
              controller2.refreshPhoneCallState();
            }
            break;

          case 11:
            PlayerListener phoneCallListener = poll.phoneCallListener;
            controller.secondEngine.setListener(phoneCallListener);
            break;

          case 12:
            VideoFrame videoFrame = poll.videoFrame;
            PlayerViewHost frameAnalyzer = controller.secondEngine.getAnalyzer();
            frameAnalyzer.provideVideoFrame(videoFrame);
            break;

          case 13:
            // The feedback log is always read from the second engine, whichever engine is active.
            poll.result.set(controller.secondEngine.getFeedbackLog());
            break;

          // Type 15 and any larger type come here as a debug command, which is ignored when no
          // engine is active.
          default:
            AudioFeature feature = poll.feature;
            PlayerController controller3 = controller.activeEngine;
            if (controller3 != null) {
              controller3.sendDebugCommand(feature);
            }
            break;
        }
      }
    } catch (InterruptedException interruptedException) {
      // An interrupt while waiting is logged and ends the loop.
      Log.e(SoundAmpManager.TAG, "SA Manager service has been interrupted!\n" + interruptedException.toString());
    }
  }
}
