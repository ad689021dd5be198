/*
 * Runs the audio manager's worker thread. It takes AudioCommands from the manager's queue one at a
 * time and applies each to the PipelineController. Query commands answer through the command's
 * futures. After fifteen idle seconds the loop clears the manager's workerThread under stateLock
 * and returns, and an interrupt logs an error and ends it too.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.TimeUnit;

final class EventLoop implements Runnable {

    final AudioServiceManager manager;
    private final PipelineController engine;

    public EventLoop(AudioServiceManager service, PipelineController engine) {
        manager = service;
        this.engine = engine;
    }

    @Override
    public final void run() {
        Thread.currentThread().setName("SAManagerHandlerThread");
        try {
            while (true) {
                // Waits at most 15 seconds; a null result means the queue stayed empty that long.
                AudioCommand command = manager.commandQueue.poll(15L, TimeUnit.SECONDS);
                if (command == null) {
                    // Clearing workerThread while holding stateLock lets code that takes the same
                    // lock see that this thread has stopped.
                    synchronized (manager.stateLock) {
                        manager.workerThread = null;
                        return;
                    }
                }
                // Message codes start at 1, so code 1 lands on case 0 and, for example, code 14
                // lands on case 13.
                switch (command.what - 1) {
                    case 0: {
                        int mode = command.mode;
                        int logLevel = LogUtils.level;
                        // Mode 0 is not a valid mode.
                        if (mode == 0) {
                            throw null;
                        }
                        // Mode is decremented first: mode 2 becomes 1 and selects the primary
                        // processor, while any other non-zero mode, such as 1, selects the
                        // secondary one.
                        switch (--mode) {
                            case 1:
                                engine.activeProcessor = engine.primaryProcessor;
                                break;
                            default:
                                engine.activeProcessor = engine.secondaryProcessor;
                                break;
                        }
                        engine.activeProcessor.start();
                        break;
                    }
                    case 1:
                        engine.stop();
                        break;
                    case 2:
                        // Code 3 stops the engine like code 2 and then also releases both
                        // processors.
                        engine.stop();
                        engine.primaryProcessor.release();
                        engine.secondaryProcessor.release();
                        break;
                    case 3:
                        engine.configure(command.enabled, command.strategy);
                        break;
                    case 4:
                        engine.primaryProcessor.setOutputRoute(command.payload);
                        break;
                    case 5: {
                        PlaybackMode stopMode = command.stopMode;
                        String filePath = command.filePath;
                        AudioProcessor processor = engine.activeProcessor;
                        if (processor == null) {
                            // With no active processor, a DEFAULT_STOP request is simply dropped,
                            // but any other mode means playback was asked for before code 1
                            // started the engine.
                            if (stopMode != PlaybackMode.DEFAULT_STOP) {
                                throw new IllegalStateException(
                                        "Trying to play a file before starting the audio engine.");
                            }
                            break;
                        }
                        processor.playFile(stopMode, filePath);
                        break;
                    }
                    case 6: {
                        AudioProcessor processor = engine.activeProcessor;
                        // Answers through statusFuture even when nothing is running, using
                        // VisualizationData.EMPTY, so a caller blocked in getOrThrow gets a
                        // result.
                        command.statusFuture.d(processor == null
                                ? VisualizationData.EMPTY
                                : processor.getVisualizationData());
                        break;
                    }
                    case 7:
                        // The same listener is set on both processors, so it keeps receiving
                        // feedback whichever one code 1 later activates.
                        engine.primaryProcessor.setFeedbackListener(command.listener);
                        engine.secondaryProcessor.setFeedbackListener(command.listener);
                        break;
                    case 8:
                        engine.primaryProcessor.getGainController().useStrengthBucket(command.level);
                        break;
                    case 9:
                        engine.setBoostRatio(command.enabled, command.volume);
                        break;
                    case 10: {
                        AudioProcessor processor = engine.activeProcessor;
                        if (processor != null) {
                            processor.removeSpeechOnlyListener();
                        }
                        break;
                    }
                    case 11:
                        engine.primaryProcessor.addSessionListener(command.callback);
                        break;
                    case 12:
                        engine.primaryProcessor.getGainController().applyOta(command.profile);
                        break;
                    case 13:
                        // Only the primary processor's feedback log is returned, whichever
                        // processor is active.
                        command.resultFuture.d(engine.primaryProcessor.getFeedbackLog());
                        break;
                    // Codes 15 and above, and any code below 1, land here and apply the effect to
                    // the active processor if one exists.
                    default: {
                        AudioProcessor processor = engine.activeProcessor;
                        if (processor != null) {
                            processor.setEffect(command.effect);
                        }
                        break;
                    }
                }
            }
        } catch (InterruptedException e) {
            Log.e(AudioServiceManager.TAG, "SA Manager service has been interrupted!\n" + e.toString());
        }
    }
}
