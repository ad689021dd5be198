/*
 * Turns requests into Command objects and queues them for CommandLoop, which applies them on its
 * own thread. The queue holds 25 commands. enqueue starts a worker when thread is null, and the
 * loop sets it back to null when idle, both under lock, so one worker at a time drains the queue.
 * Callers read results from the returned Command's futures.
 */
package unnamed;

import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ScheduledExecutorService;

public final class SoundAmpManager implements StatusListener {

  public static final String TAG;
  /**
   * Guards thread, both in enqueue and in the loop's idle check.
   */
  public final Object lock;
  public final BlockingQueue commandQueue;
  public final ScheduledExecutorService executor;
  public PlayerCallback focusListener;
  public PlayerListener phoneCallListener;
  public Thread thread;
  private final CommandLoop loop;
  public WeakReference activityRef;

  static {
    TAG = "bss";
  }

  public SoundAmpManager(SoundAmpManagerConfig config) {
    this.activityRef = new WeakReference(null);
    this.lock = new Object();
    this.commandQueue = new ArrayBlockingQueue<>(25);
    this.executor = config.scheduler;
    this.loop = new CommandLoop(this, config.playbackController);
  }

  @Override
  public final void onFinished() {
    // Queues type 2, which the loop handles by stopping the active engine.
    enqueue(new CommandBuilder(2));
  }

  @Override
  public final void onStatus(int status) {
    // Queues START with status as the mode. Mode 2 selects the second engine, and any other
    // nonzero value selects the first.
    CommandBuilder commandBuilder = new CommandBuilder(1);
    commandBuilder.mode = status;
    enqueue(commandBuilder);
  }

  public final Command enqueue(CommandBuilder builder) {
    Command command = new Command(builder);
    try {
      // Blocks while 25 commands are already waiting.
      commandQueue.put(command);
      // The command is queued before the thread check, so a newly started worker finds it at once.
      synchronized (lock) {
        if (thread == null) {
          Thread thread = new Thread(loop);
          this.thread = thread;
          thread.start();
        }
      }
    } catch (InterruptedException e) {
      // On interruption, the type is turned into a name only for the log, and the interrupt flag
      // is restored. The command is still returned even though it was never queued, so its futures
      // are never set.
      int type = command.type;
      String typeName;
      switch (type) {
        case 14:
          typeName = "GET_FEEDBACK_LOG";
          break;
        case 1:
          typeName = "START";
          break;
        case 2:
          typeName = "STOP_SOUNDAMPLIFIER";
          break;
        case 3:
          typeName = "RELEASE_SOUNDAMPLIFIER";
          break;
        case 5:
          typeName = "SET_MICROPHONE_TYPE";
          break;
        case 9:
          typeName = "SET_AUDIO_VISUAL_ENHANCEMENT_MODE";
          break;
        case 6:
          typeName = "SET_PLAYING_AUDIO_FILE";
          break;
        case 7:
          typeName = "GET_VISUALIZATION_DATA";
          break;
        case 4:
          typeName = "SET_DYNAMICS_PROCESSING_EFFECT_PARAMS";
          break;
        case 10:
          typeName = "SET_NOISE_REDUCTION_EFFECT_PARAMS";
          break;
        case 11:
          typeName = "SET_PHONE_CALL_STATE_LISTENER";
          break;
        case 8:
          typeName = "SET_AUDIO_FOCUS_CHANGED_CALLBACK";
          break;
        case 12:
          typeName = "SET_ACTIVITY_CALLBACK";
          break;
        case 13:
          typeName = "PROVIDE_VIDEO_FRAME";
          break;
        default:
          typeName = "SEND_DEBUG_COMMAND";
          break;
      }
      Log.e(TAG, typeName.concat(" was interrupted."));
      Thread.currentThread().interrupt();
    }
    return command;
  }

  public final void dispatchCallback(ListenerAction wrapper) {
    // Hands the wrapper to a ResultTask of kind 15 and runs it on the executor instead of the
    // caller's thread.
    ResultTask resultTask = new ResultTask((Object) this, (Object) wrapper, 15, (char[]) null);
    executor.submit(resultTask);
  }

  public final Command sendCommand(int type) {
    CommandBuilder commandBuilder = new CommandBuilder(type);
    return enqueue(commandBuilder);
  }
}
