/*
 * Drives the action bar's play/pause item and the tagged play/pause button from the view model's
 * character and play state. f registers a system playback callback that keeps the button's enabled
 * state in step with other playback. g unregisters it and, unless the activity is being recreated
 * for a configuration change, first resets the icon to stop and sends the view model an
 * AudioSample whose trackId is the stop mode's value. g relies on the callback set in f.
 * showHighlights refreshes the icon and shows each mode's one-time feature hint.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.view.View;

/** Manages the play/pause media button when the media channel is selected. */
public final class MediaPlaybackController implements bgr {
  public final cq activity;
  public final AudioSettingsViewModel viewModel;
  public cf actionBar;
  private final AudioRouteManager routeManager;
  /**
   * Null except between f and g.
   */
  private AudioManager.AudioPlaybackCallback playbackCallback;

  public MediaPlaybackController(
      cq activity,
      AudioSettingsViewModel viewModel,
      AudioRouteManager routeManager) {
    this.viewModel = viewModel;
    this.activity = activity;
    this.routeManager = routeManager;
    activity.f.a(this);
  }

  @Override
  public final void b(bhc owner) {}

  @Override
  public final void c() {}

  @Override
  public final void d() {}

  @Override
  public final void e() {}

  @Override
  public final void f() {
    playbackCallback = new MediaPlaybackCallback(this);
    routeManager.audioManager.registerAudioPlaybackCallback(playbackCallback, null);
  }

  @Override
  public final void g() {
    // During a configuration change the stop reset is skipped; only the callback is unregistered.
    if (!activity.isChangingConfigurations()) {
      PlaybackLoopMode stopMode = PlaybackLoopMode.DEFAULT_STOP;
      updateIcon(stopMode);
      eva builder = AudioSample.DEFAULT_INSTANCE.n();
      if (!builder.b.F()) {
        builder.n();
      }
      AudioSample sample = (AudioSample) builder.b;
      sample.trackId = stopMode.value;
      sample.bitField |= 8;
      viewModel.applyState((AudioSample) builder.k());
    }
    routeManager.audioManager.unregisterAudioPlaybackCallback(playbackCallback);
    playbackCallback = null;
  }

  private void applyIcon(Drawable icon, CharSequence description) {
    int color = activity.getColor(R.color.media_player_tint);
    icon.setTint(color);
    actionBar.i(icon);
    actionBar.h(description);
    actionBar.g(true);
  }

  public final void updateMediaButton(boolean musicActive) {
    // Only one case disables the button: device media chosen, play state stopped, and other audio
    // active. For example, media mode, stopped, with another app playing gives false and alpha
    // 0.3.
    boolean buttonAvailable =
        !viewModel.isCharacterIn(new CharacterState[] {CharacterState.ON_DEVICE_MEDIA})
            || viewModel.playState.a() != PlaybackLoopMode.DEFAULT_STOP
            || !musicActive;

    // The button is found by its tag under the content root, so the layout must carry a view with
    // that tag.
    View playPauseButton =
        activity.findViewById(android.R.id.content).findViewWithTag(activity.getString(R.string.play_pause_tag));
    playPauseButton.setEnabled(buttonAvailable);
    playPauseButton.setAlpha(buttonAvailable ? 1.0f : 0.3f);
  }

  public final void updateIcon(PlaybackLoopMode playState) {
    // Ordinal 0 calls actionBar.g(false). Ordinals 1 and 2 pick play or pause by playState, and
    // ordinal 3 sets a fixed pause-style icon and label. Any other ordinal changes nothing.
    int ordinal = ((CharacterState) viewModel.characterState.a()).ordinal();
    if (ordinal != 0) {
      if (ordinal != 1) {
        if (ordinal != 2) {
          if (ordinal != 3) {
            return;
          }
          Resources resources = activity.getResources();
          ThreadLocal threadLocal = azp.a;
          Drawable buffIcon = resources.getDrawable(R.drawable.baseline_motion_photos_pause_white_24, null);
          applyIcon(buffIcon, activity.getString(2131886465));
          updateMediaButton(routeManager.isMusicActive());
          return;
        }
      }
      // Any play state other than DEFAULT_STOP counts as playing, so the icon offers pause.
      int modeCheck = playState != PlaybackLoopMode.DEFAULT_STOP ? 1 : 0;
      Resources resources = activity.getResources();
      int icon = modeCheck == 0 ? R.drawable.quantum_ic_play_arrow_white_24 : R.drawable.quantum_ic_pause_white_24;
      ThreadLocal threadLocal = azp.a;
      Drawable playIcon = resources.getDrawable(icon, null);
      int label = modeCheck == 1 ? 2131886686 : 2131886684;
      applyIcon(playIcon, activity.getString(label));
      updateMediaButton(routeManager.isMusicActive());
    } else {
      actionBar.g(false);
    }
  }

  public final void showHighlights() {
    updateIcon((PlaybackLoopMode) viewModel.playState.a());
    if (viewModel.isCharacterIn(new CharacterState[] {CharacterState.ON_MICROPHONE})
        && !PreferenceHelper.getBooleanSetting(activity, "SHOW_FEATURE_HIGHLIGHT_SURROUNDINGS_SHOWN_SP_KEY")) {
      // The flag is stored before showing, so each highlight appears at most once even if showing
      // fails.
      PreferenceHelper.setBooleanSetting(activity, "SHOW_FEATURE_HIGHLIGHT_SURROUNDINGS_SHOWN_SP_KEY", true);
      FeatureHighlightHelper.showHighlight(
          activity,
          activity.getString(R.string.play_pause_tag),
          R.string.fh_cupertino_title_surrounding,
          R.string.fh_cupertino_explanation_surrounding);
    }

    if (viewModel.isCharacterIn(new CharacterState[] {CharacterState.ON_DEVICE_MEDIA})
        && !PreferenceHelper.getBooleanSetting(activity, "SHOW_FEATURE_HIGHLIGHT_PHONE_MEDIA_SHOWN_SP_KEY")) {
      PreferenceHelper.setBooleanSetting(activity, "SHOW_FEATURE_HIGHLIGHT_PHONE_MEDIA_SHOWN_SP_KEY", true);
      FeatureHighlightHelper.showHighlight(
          activity,
          activity.getString(R.string.play_pause_tag),
          R.string.fh_cupertino_title_phone_audio,
          R.string.fh_cupertino_explanation_phone_audio);
    }
  }
}
