/*
 * Relays system playback changes to the controller's play button while device media is the chosen
 * input.
 */
package unnamed;

import android.media.AudioManager;

import java.util.List;

/** Toggles the play button based on active media state. */
final class MediaPlaybackCallback extends AudioManager.AudioPlaybackCallback {
  final MediaPlaybackController controller;

  public MediaPlaybackCallback(MediaPlaybackController controller) {
    this.controller = controller;
  }

  @Override
  public final void onPlaybackConfigChanged(List configurations) {
    super.onPlaybackConfigChanged(configurations);
    MediaPlaybackController controller = this.controller;
    if (controller.viewModel.isCharacterIn(new CharacterState[] {CharacterState.ON_DEVICE_MEDIA})) {
      // A non-empty list means some playback is active, which the controller treats as music
      // playing.
      controller.updateMediaButton(!configurations.isEmpty());
    }
  }
}
