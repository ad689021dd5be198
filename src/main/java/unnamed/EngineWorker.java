/*
 * Worker loop that drains the SoundManager command queue and applies each Command to an
 * EngineSwitcher, which holds a primary and a secondary AudioEffects and tracks the current one.
 * Commands run one at a time on this thread in queue order; two of them complete futures so
 * callers can wait for spectrum or status results. After 15 idle seconds the worker clears the
 * owner's worker reference and exits.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.TimeUnit;

final class EngineWorker implements Runnable {
    final SoundManager owner;
    private final EngineSwitcher engineHolder;

    public EngineWorker(SoundManager owner, EngineSwitcher engineHolder) {
        this.owner = owner;
        this.engineHolder = engineHolder;
    }

    @Override
    public final void run() {
        // Named so the thread can be recognized in thread dumps and logs.
        Thread.currentThread().setName("SAManagerHandlerThread");
        try {
            while (true) {
                Command command = (Command) this.owner.queue.poll(15L, TimeUnit.SECONDS);
                if (command == null) {
                    // Clearing owner.worker inside owner.lock records that no worker is running;
                    // the thread then ends.
                    synchronized (this.owner.lock) {
                        this.owner.worker = null;
                        return;
                    }
                }
                // Command kinds start at 1, so kind 1 maps to case 0, and kind 15 or any unmatched
                // value falls to the default listener update.
                switch (command.kind - 1) {
                    case 0: {
                        EngineSwitcher engineSwitcher = this.engineHolder;
                        int count = command.count;
                        int level = Constants2.logLevel;
                        if (count == 0) {
                            throw null;
                        }
                        // A count of 2 selects the primary engine and any other non-zero count
                        // selects the secondary; the chosen engine then starts its visualizer.
                        if (count - 1 == 1) {
                            engineSwitcher.current = engineSwitcher.primary;
                        } else {
                            engineSwitcher.current = engineSwitcher.secondary;
                        }
                        engineSwitcher.current.startVisualizer();
                        break;
                    }
                    case 1:
                        engineHolder.clear();
                        break;
                    case 2: {
                        EngineSwitcher engineSwitcher = this.engineHolder;
                        // Clears the switcher first, then releases both engines.
                        engineSwitcher.clear();
                        engineSwitcher.primary.release();
                        engineSwitcher.secondary.release();
                        break;
                    }
                    case 3:
                        this.engineHolder.openSource(command.loop, command.source);
                        break;
                    case 4:
                        this.engineHolder.primary.setMicrophone(command.audioSource);
                        break;
                    case 5: {
                        AudioEffects current = this.engineHolder.current;
                        if (current == null) {
                            // With no current engine, a DEFAULT_STOP request is ignored, while any
                            // other stop mode is treated as a call-order error.
                            if (command.stopMode != StopState.DEFAULT_STOP) {
                                throw new IllegalStateException("Trying to play a file before starting the audio engine.");
                            }
                            break;
                        }
                        current.play(command.stopMode, command.path);
                        break;
                    }
                    case 6: {
                        AudioEffects current = this.engineHolder.current;
                        // Always completes the future, with the default spectrum when no engine is
                        // current, so a waiting caller is not left blocked.
                        command.resultFuture.set(current == null ? SpectrumState.DEFAULT_INSTANCE : current.getSpectrum());
                        break;
                    }
                    case 7: {
                        EngineSwitcher engineSwitcher = this.engineHolder;
                        // Set on both engines so the listener stays in place across a later switch
                        // between them.
                        engineSwitcher.primary.setStopListener(command.callback);
                        engineSwitcher.secondary.setStopListener(command.callback);
                        break;
                    }
                    case 8:
                        // Seek and setting commands go only to the primary engine's media
                        // controller, whichever engine is current.
                        this.engineHolder.primary.getMediaController().seekTo(command.seekMs);
                        break;
                    case 9:
                        this.engineHolder.applyVolume(command.loop, command.volume);
                        break;
                    case 10: {
                        AudioEffects current = this.engineHolder.current;
                        if (current != null) {
                            current.stop();
                        }
                        break;
                    }
                    case 11:
                        this.engineHolder.primary.setCallback(command.observer);
                        break;
                    case 12:
                        this.engineHolder.primary.getMediaController().applySetting(command.setting);
                        break;
                    case 13:
                        command.result.set(this.engineHolder.primary.getStatus());
                        break;
                    default: {
                        AudioEffects current = this.engineHolder.current;
                        if (current != null) {
                            current.setListener(command.effect);
                        }
                        break;
                    }
                }
            }
        } catch (InterruptedException e) {
            // Interruption logs and ends the thread; unlike the idle timeout, this path leaves
            // owner.worker unchanged.
            Log.e(SoundManager.TAG, "SA Manager service has been interrupted!\n".concat(e.toString()));
        }
    }
}
