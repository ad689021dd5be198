package unnamed;

/**
 * Provides functionality to play audio.
 */
public interface AudioPlayer {
  void play(StopState state, String fileName);
}
