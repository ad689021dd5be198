/*
 * Freezes a MessageBuilder's fields into a command with final fields and gives it two futures,
 * which the worker loop fills and a caller reads with getOrThrow.
 */
package unnamed;

import java.util.concurrent.ExecutionException;

/**
 * A queued command carrying the instruction and parameters for the audio processing thread.
 */
public final class AudioCommand {

  public final dkx resultFuture;
  public final dkx statusFuture;
  final int mode;
  final String filePath;
  final PlaybackMode stopMode;
  final OutputRoute payload;
  final AudioSessionListener callback;
  final FeedbackListener listener;
  final AudioStrategy strategy;
  final int what;
  final VideoFrame profile;
  final int level;
  final EffectConfig effect;
  final float volume;
  final boolean enabled;

  public AudioCommand(MessageBuilder builder) {
    this.what = builder.what;
    this.volume = builder.volume;
    this.enabled = builder.enabled;
    this.filePath = builder.filePath;
    this.level = builder.level;
    this.mode = builder.mode;
    this.listener = builder.listener;
    this.callback = builder.callback;
    this.strategy = builder.strategy;
    this.stopMode = builder.stopMode;
    this.payload = builder.payload;
    this.profile = builder.profile;
    this.effect = builder.effect;
    int ignored = dkx.a;
    // Both futures come from dkx.g() at construction; in the worker loop resultFuture carries the
    // feedback log and statusFuture the visualization data.
    this.resultFuture = dkx.g();
    this.statusFuture = dkx.g();
  }

  public static Object getOrThrow(dkx future) {
    try {
      // Blocks until the future completes; an interrupt becomes IllegalStateException, and a
      // failed computation becomes WrappedExecutionException around the ExecutionException itself.
      return future.get();
    } catch (InterruptedException e) {
      throw new IllegalStateException(e);
    } catch (ExecutionException e) {
      throw new WrappedExecutionException(e);
    }
  }

  /** Starts building a command with the given message code. */
  public static MessageBuilder create(int message) {
    return new MessageBuilder(message);
  }

}
