/*
 * Immutable copy of one request for the command thread, taken from a CommandBuilder, plus two
 * futures through which CommandLoop hands results back. type selects the operation, and only the
 * fields that operation reads matter. awaitResult blocks the caller until a future is set.
 */
package unnamed;

import com.google.common.util.concurrent.SettableFuture;

import java.util.concurrent.ExecutionException;

public final class Command {
  final int type;
  final float volume;
  final boolean enabled;
  final String path;
  final int mode;
  final PlayerCallback listener;
  final PlayerListener phoneCallListener;
  final Audiogram audiogram;
  final PlaybackLoopMode playbackType;
  final AudioRoute route;
  final VideoFrame videoFrame;
  final AudioFeature feature;
  /**
   * In CommandLoop, result is set by the feedback-log command and playingResult by the
   * visualization-data command.
   */
  public final SettableFuture result;
  public final SettableFuture playingResult;

  public Command(CommandBuilder builder) {
    type = builder.type;
    volume = builder.volume;
    enabled = builder.enabled;
    path = builder.path;
    mode = builder.mode;
    listener = builder.listener;
    phoneCallListener = builder.phoneCallListener;
    audiogram = builder.audiogram;
    playbackType = builder.playbackType;
    route = builder.route;
    videoFrame = builder.videoFrame;
    feature = builder.feature;
    result = SettableFuture.create();
    playingResult = SettableFuture.create();
  }

  /**
   * Waits with no timeout. Interruption is rethrown as IllegalStateException, and a future that
   * completed with an exception is rethrown as CommandException wrapping the ExecutionException.
   */
  public static Object awaitResult(SettableFuture listenableFuture) {
    try {
      return listenableFuture.get();
    } catch (InterruptedException interruptedException) {
      throw new IllegalStateException(interruptedException);
    } catch (ExecutionException executionException) {
      throw new CommandException(executionException);
    }
  }
}
