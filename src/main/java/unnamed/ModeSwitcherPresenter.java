/*
 * Keeps the background, two hint views and a spectrum view in step with the audio mode held by the
 * view model. onModeChanged sets the background, fades views through updateViews and then sets the
 * spectrum's drawing mode. updateViews also reruns on its own when the enrolled or playback flags
 * change. The four view fields are public and must be set before the first resume, because
 * onResume replays the current mode.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.accessibility.soundamplifier.R;
import com.google.android.accessibility.soundamplifier.ui.audiovisualizationview.SpectrumContainerView;

/**
 * Presenter that shows the audio visualization and its hint views for the current
 * {@link AudioMode}.
 */
public final class ModeSwitcherPresenter implements LifecycleListener {
  public final HostActivity activity;
  public final AudioSettingsViewModel viewModel;
  public FrameLayout rootLayout;
  public SpectrumContainerView spectrumView;
  public View firstView;
  public View secondView;

  public ModeSwitcherPresenter(HostActivity activity, AudioSettingsViewModel viewModel) {
    this.activity = activity;
    this.viewModel = viewModel;
    // Registers for the host's lifecycle so resume and pause reach this presenter.
    activity.lifecycle.addListener(this);
  }

  private void fadeOutHintViews() {
    firstView.animate().setDuration(250L).alpha(0).start();
    secondView.animate().setDuration(250L).alpha(0).start();
  }

  /**
   * Updates the background, the hint views and the spectrum view for the given mode.
   *
   * @param mode is {@link AudioMode}.
   */
  public void onModeChanged(AudioMode mode) {
    String.valueOf(mode);
    int logLevel = Constants.logLevel;
    AudioMode CONFIRM_SWITCH_VALID_STATUS[] = {
      AudioMode.LOOKING_TO_LISTEN
    };
    if (viewModel.isAnyMode(CONFIRM_SWITCH_VALID_STATUS)) {
      rootLayout.setBackground(null);
    } else {
      // A gradient is loaded only when no background is set, so repeated mode changes do not
      // reload it.
      if (rootLayout.getBackground() == null) {
        rootLayout.setBackground(DrawableUtils.getDrawable(activity,
            R.drawable.gradient_snow_white_to_cloud));
      }
    }

    updateViews(mode);

    int ordinal = mode.ordinal();
    // Ordinals 0 and 3 clear the spectrum. Ordinal 1 draws spectrum mode 3, highlighted when a
    // voice is enrolled. Ordinal 2 draws mode 2 with no highlight.
    switch (ordinal) {
      case 0:
      case 3:
        spectrumView.reset();
        break;
      case 1:
        spectrumView.setMode(3);
        spectrumView.setHighlight((Boolean) viewModel.enrolled.getValue());
        break;
      case 2:
        spectrumView.setMode(2);
        spectrumView.setHighlight(false);
        break;
    }
  }

  @Override
  public void onCreate(LifecycleHost host) {}

  @Override
  public void onStart() {}

  @Override
  public void onStop() {}

  @Override
  public void onDestroy() {}

  @Override
  public void onResume() {
    // Reapplies the current mode on every resume, since mode changes made while paused did not
    // reach the views.
    onModeChanged((AudioMode) viewModel.mode.getValue());
  }

  @Override
  public void onPause() {
    // Clears the spectrum on pause only if it is running.
    if (spectrumView.isActive()) {
      spectrumView.reset();
    }
  }

  /**
   * Fades out the before views and fades in the after views view by given mode.
   *
   * @param mode is {@link AudioMode}
   */
  public void updateViews(AudioMode mode) {
    int ordinal = mode.ordinal();
    switch (ordinal) {
      case 0:
        spectrumView.fadeIn();
        fadeOutHintViews();
        break;
      case 1:
       {
          // Only one hint shows at a time. The hint being hidden is cancelled and set to 0 at
          // once, while the other fades in over 250 ms. During playback without an enrolled voice
          // both hints fade out.
          if ((Boolean) viewModel.enrolled.getValue()) {
            secondView.animate().cancel();
            secondView.setAlpha(0);
            firstView
                .animate()
                .setDuration(250L)
                .alpha(1f)
                .start();
          } else if (!(Boolean) viewModel.playbackActive.getValue()) {
            firstView.animate().cancel();
            firstView.setAlpha(0);
            secondView
                .animate()
                .setDuration(250L)
                .alpha(1f)
                .start();
          } else {
            fadeOutHintViews();
          }
          spectrumView.fadeIn();
        }
        break;
      case 2:
         {
          if ((Boolean) viewModel.playbackActive.getValue()) {
            fadeOutHintViews();
          } else {
            firstView.animate().cancel();
            firstView.setAlpha(0);
            secondView
                .animate()
                .setDuration(250L)
                .alpha(1f)
                .start();
          }
          spectrumView.fadeIn();
        }
        break;
      case 3:
        {
          // Cancels a running spectrum fade-in first, so it cannot end at full alpha after this
          // fade-out starts.
          spectrumView.animate().cancel();
          spectrumView.animate().setDuration(250L).alpha(0f).start();
          fadeOutHintViews();
          break;
        }
    }
  }

  /**
   * True only for ON_MICROPHONE and ON_DEVICE_MEDIA.
   */
  public boolean isAudioActive() {
    AudioMode[] maybeNewMode = {AudioMode.ON_MICROPHONE,
    AudioMode.ON_DEVICE_MEDIA};
    return viewModel.isAnyMode(maybeNewMode);
  }
}
