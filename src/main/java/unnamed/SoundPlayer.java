package unnamed;

/** Plays a sound file in the given loop mode; DEFAULT_STOP stops it. */
public interface SoundPlayer {
    void play(PlaybackLoopMode playMode, String path);
}
