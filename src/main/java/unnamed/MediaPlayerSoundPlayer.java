/*
 * Plays one file at a time through a single MediaPlayer, reusing it for every start and stopping
 * it on request.
 */
package unnamed;

import android.media.MediaPlayer;

import java.io.IOException;

public final class MediaPlayerSoundPlayer implements SoundPlayer {

    private static final String TAG;

    public final MediaPlayer player;

    public MediaPlayerSoundPlayer() {
        player = new MediaPlayer();
    }

    @Override
    public final void play(PlaybackLoopMode playMode, String path) {

        // Ordinal 0 stops playback, ordinals 1 to 3 (re)start it.
        switch (playMode.ordinal()) {

            case 0:
                if (player.isPlaying()) {
                    player.stop();
                }
                break;

            case 1:
            case 2:
            case 3:
                try {
                    // Resetting first lets setDataSource run from whatever state the player was
                    // in; prepare blocks until the file is ready, and only an IOException is
                    // caught and logged, while other exceptions reach the caller.
                    player.reset();
                    player.setDataSource(path);
                    boolean isLooping = playMode == PlaybackLoopMode.PLAY_LOOPED;
                    player.setLooping(isLooping);
                    player.prepare();
                    player.start();
                    break;
                } catch (IOException e) {
                    DebugLog.log(TAG, "Play failed. ".concat(e.toString()));
                }
        }
    }

    static {
        TAG = "brd";
    }
}
