/*
 * Plays a file through one MediaPlayer that is reused for every call. It stops on one state and
 * restarts from the file on the others.
 */
package unnamed;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * <p>Plays audio files with a MediaPlayer.
 */
public final class MediaPlayerAudioPlayer implements AudioPlayer {

  private static final String logTag = "";
  private final MediaPlayer player = new MediaPlayer();

  @Override
  public void play(StopState state, String fileName) {
    // Cases follow the enum's declaration order. Ordinal 0 stops only if playing; ordinals 1 to 3
    // reset, load, prepare synchronously and start, with looping only for PLAY_LOOPED. Only
    // IOException is caught and logged.
    switch (state.ordinal()) {
      case 0 -> {
        if (player.isPlaying()) {
          player.stop();
        }
      }
      case 1, 2, 3 -> {
        try {
          player.reset();
          player.setDataSource(fileName);
          player.setLooping(state == StopState.PLAY_LOOPED);
          player.prepare();
          player.start();
        } catch (IOException e) {
          Constants2.log(logTag, "Play failed. " + e.toString());
        }
      }
      default -> {
      }
    }
  }
}
