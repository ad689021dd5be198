package unnamed;

import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.accessibility.soundamplifier.R;

import java.util.List;

/**
 * The main screen's action bar: its Up button plays or stops the sample. The icon and description
 * follow the character state and the playing state of the view model.
 */
public final class ToolbarController implements DefaultLifecycleObserver {
  public final LifecycleActivity activity;
  public final AudioSettingsViewModel viewModel;
  private final AudioRouteManager routeManager;
  /** Set by the activity once its toolbar is the support action bar. */
  public ActionBar actionBar;
  private AudioManager.AudioPlaybackCallback playbackCallback;

  public ToolbarController(
      LifecycleActivity activity, AudioSettingsViewModel viewModel, AudioRouteManager routeManager) {
    this.activity = activity;
    this.viewModel = viewModel;
    this.routeManager = routeManager;
    activity.getLifecycle().addObserver(this);
  }

  /** Applies the icon for the current character state. */
  public final void refresh() {
    updateIcon();
  }

  /** A new playing state of the sample. */
  public final void render(PlaybackLoopMode mode) {
    updateIcon();
  }

  @Override
  public final void onResume(LifecycleOwner owner) {
    // Other players starting or stopping change whether the sample button may be used.
    playbackCallback =
        new AudioManager.AudioPlaybackCallback() {
          @Override
          public void onPlaybackConfigChanged(List<AudioPlaybackConfiguration> configs) {
            if (viewModel.isCharacterIn(CharacterState.ON_MICROPHONE, CharacterState.ON_DEVICE_MEDIA)) {
              updateButtonEnabled();
            }
          }
        };
    routeManager.audioManager.registerAudioPlaybackCallback(playbackCallback, null);
  }

  @Override
  public final void onPause(LifecycleOwner owner) {
    // A sample never keeps playing behind another screen.
    if (viewModel.playState.getValue() != PlaybackLoopMode.DEFAULT_STOP) {
      eva builder = AudioSample.DEFAULT_INSTANCE.n();
      builder.n();
      AudioSample sample = (AudioSample) builder.b;
      sample.loopMode = PlaybackLoopMode.DEFAULT_STOP.number;
      sample.bitField |= 8;
      viewModel.applyState((AudioSample) builder.k());
    }
    if (playbackCallback != null) {
      routeManager.audioManager.unregisterAudioPlaybackCallback(playbackCallback);
      playbackCallback = null;
    }
  }

  private void updateIcon() {
    CharacterState state = (CharacterState) viewModel.characterState.getValue();
    switch (state.ordinal()) {
      case 0:
        actionBar.setDisplayHomeAsUpEnabled(false);
        return;
      case 1:
      case 2:
        boolean stopped = viewModel.playState.getValue() == PlaybackLoopMode.DEFAULT_STOP;
        applyActionBarIcon(
            stopped ? R.drawable.ic_play_sample : R.drawable.ic_stop_sample,
            stopped ? R.string.play_sample_description : R.string.stop_sample_description);
        updateButtonEnabled();
        return;
      case 3:
        applyActionBarIcon(R.drawable.ic_back, R.string.back_description);
        updateButtonEnabled();
        return;
      default:
        throw new AssertionError("should never be called");
    }
  }

  private void applyActionBarIcon(int iconResId, int descriptionResId) {
    Drawable icon = activity.getDrawable(iconResId);
    actionBar.setHomeAsUpIndicator(icon);
    actionBar.setHomeActionContentDescription(descriptionResId);
    actionBar.setDisplayHomeAsUpEnabled(true);
  }

  /**
   * In device-media mode the button is disabled while the sample is stopped and other media is
   * playing, since the sample would play over it.
   */
  public final void updateButtonEnabled() {
    boolean enabled = true;
    if (viewModel.isCharacterIn(CharacterState.ON_DEVICE_MEDIA)) {
      boolean noActivePlayback =
          routeManager.audioManager.getActivePlaybackConfigurations().isEmpty();
      enabled = viewModel.playState.getValue() != PlaybackLoopMode.DEFAULT_STOP || noActivePlayback;
    }
    View view =
        activity
            .findViewById(android.R.id.content)
            .findViewWithTag(activity.getString(R.string.sample_button_tag));
    if (view != null) {
      view.setEnabled(enabled);
      view.setAlpha(enabled ? 1.0f : 0.3f);
    }
  }
}
