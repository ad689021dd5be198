/*
 * Receives a playback error message along with a PlaybackLoopMode.
 */
package unnamed;

public interface PlaybackErrorListener {
    void onPlaybackError(PlaybackLoopMode mode, String message);
}
