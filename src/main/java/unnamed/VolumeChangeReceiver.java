/*
 * Mirrors music-stream volume changes onto stream type 6 by listening for volume-changed
 * broadcasts and comparing each music volume with the last one seen.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import java.util.Objects;

final class VolumeChangeReceiver extends BroadcastReceiver {

  private final AudioRouteManager audioHolder;
  /**
   * Holds -1 until the first music-stream broadcast, so that first event only records a baseline
   * and adjusts nothing.
   */
  private int lastVolume;

  public VolumeChangeReceiver(AudioRouteManager audioHolder) {
    this.audioHolder = audioHolder;
    lastVolume = -1;
  }

  @Override
  public void onReceive(Context ctx, Intent intent) {
    int streamType = -1;
    streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", streamType);

    if (Objects.equals(intent.getAction(), "android.media.VOLUME_CHANGED_ACTION")) {
      if (streamType == AudioManager.STREAM_MUSIC) {
        AudioManager audioManager = audioHolder.audioManager;
        int musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Only the direction counts: going from 5 to 8 still issues a single ADJUST_RAISE on
        // stream 6, and flags 0 request no volume UI.
        if (lastVolume != -1 && musicVolume != lastVolume) {
          // Follow the direction of the music volume change on stream type 6.
          audioManager.adjustStreamVolume(
              6,
              (musicVolume > lastVolume) ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER,
              0);
        }

        lastVolume = musicVolume;
      }
    }
  }
}
