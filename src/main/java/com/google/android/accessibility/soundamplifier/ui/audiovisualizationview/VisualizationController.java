/*
 * Drives the visualization views from the amplifier settings: the spectrum view, the microphone
 * and media source indicators, and the container background. It also creates an
 * AudioPollingExecutorService for the same owner. bindViews must run before applyState,
 * showIndicators or callbacks f and g, because those use the views it looks up. applyState does
 * the work in three steps: it sets the container background, runs the indicator and spectrum
 * fades, then starts or stops the spectrum view by mode ordinal. bindViews and callback f both
 * call applyState. observeState registers four ControllerObserver instances, tagged 10 to 13, on
 * settings values, each tied to the owner.
 */
package com.google.android.accessibility.soundamplifier.ui.audiovisualizationview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.accessibility.soundamplifier.R;

import unnamed.AmplifierMode;
import unnamed.AmplifierSettings;
import unnamed.ControllerObserver;
import unnamed.LogConfig;
import unnamed.apk;
import unnamed.apt;
import unnamed.cu;

/** Controller for the audio visualization views, driven by the amplifier state. */
public class VisualizationController implements apk {
  /**
   * Used for every indicator and spectrum fade, and also as the spectrum view's start delay, so
   * the spectrum fade-in begins once a 250 ms indicator fade would have ended.
   */
  private static final long PLV_ANIMATION_DURATION_MILLIS = 250L;
  private static final float ALPHA_INVISIBLE = 0.0F;

  private final cu owner;

  private final AmplifierSettings settings;
  public final AudioPollingExecutorService pollingService;

  private static final String TAG = VisualizationController.class.getSimpleName();

  // Container of the visualization views.
  private FrameLayout container;
  private View micIndicator;
  private View deviceIndicator;
  public SpectrumContainerView spectrumView;

  public VisualizationController(cu owner, AmplifierSettings settings) {
    this.owner = owner;
    this.settings = settings;
    // The polling service registers itself with the same owner in its own constructor, so both
    // objects receive that owner's callbacks.
    pollingService = new AudioPollingExecutorService(owner, settings);
    this.owner.i.b(this); // Ensure lifecycle callbacks happen for this class.
  }

  /** Returns true iff the mode takes audio from the microphone or the device media. */
  public boolean isSourceActive() {
    return settings.isMode(AmplifierMode.ON_MICROPHONE, AmplifierMode.ON_DEVICE_MEDIA);
  }

  public void bindViews(ViewGroup root, FrameLayout container) {
    this.container = container;
    spectrumView = root.findViewById(R.id.spectrum_container_view);
    micIndicator = root.findViewById(R.id.mic_indicator);
    deviceIndicator = root.findViewById(R.id.media_indicator);
    // Both indicators start fully transparent, so the first showIndicators call fades one of them
    // in from zero.
    this.micIndicator.setAlpha(ALPHA_INVISIBLE);
    this.deviceIndicator.setAlpha(ALPHA_INVISIBLE);

    // Apply the current amplifier mode to the views.
    applyState((AmplifierMode) settings.amplifierMode().a());
  }

  /** Fade the in/out of the audio source indicators on the plv. */
  public void showIndicators() {
    // Only the microphone mode shows an indicator. The mic indicator shows when microphoneSelected
    // is true. Otherwise the media indicator shows unless mediaIndicatorHidden is true. In the
    // hidden case and in every other mode, both indicators fade out.
    if (settings.isMode(AmplifierMode.ON_MICROPHONE)) {
      if ((Boolean) settings.microphoneSelected().a()) {
        // The other indicator is cancelled and hidden at once, not faded, so it is not still
        // visible while this one fades in.
        deviceIndicator.animate().cancel();
        deviceIndicator.setAlpha(ALPHA_INVISIBLE);
        micIndicator.animate().setDuration(PLV_ANIMATION_DURATION_MILLIS).alpha(1.f).start();
      } else {
        if (!(Boolean) settings.mediaIndicatorHidden().a()) {
          micIndicator.animate().cancel();
          micIndicator.setAlpha(ALPHA_INVISIBLE);
          deviceIndicator
              .animate()
              .setDuration(PLV_ANIMATION_DURATION_MILLIS)
              .alpha(1.f)
              .start();
        } else {
          fadeOutIndicators();
        }
      }
    } else {
      fadeOutIndicators();
    }
  }

  private void fadeOutIndicators() {
    micIndicator.animate().setDuration(PLV_ANIMATION_DURATION_MILLIS).alpha(ALPHA_INVISIBLE).start();
    deviceIndicator
        .animate()
        .setDuration(PLV_ANIMATION_DURATION_MILLIS)
        .alpha(ALPHA_INVISIBLE)
        .start();
  }

  public void applyState(AmplifierMode state) {
    String.valueOf(state);
    int logLevel = LogConfig.level;

    // No container background while looking to listen.
    if (settings.isMode(AmplifierMode.LOOKING_TO_LISTEN)) {
      // The background is cleared in LOOKING_TO_LISTEN and reloaded only while it is null, so
      // repeated calls in other modes do not fetch the drawable again.
      container.setBackground(null);
    } else if (container.getBackground() == null) {
      container.setBackground(
          owner.getDrawable(R.drawable.audio_visualization_container));
    }

    // Show or hide the spectrum view based on the mode.
    if (settings.isMode(AmplifierMode.LOOKING_TO_LISTEN)) {
      // Here the spectrum view fades out with no start delay. The else branch delays its fade-in
      // by 250 ms so it follows the indicator animation.
      fadeOutIndicators();
      spectrumView.animate().cancel();
      spectrumView.animate().setDuration(PLV_ANIMATION_DURATION_MILLIS).alpha(ALPHA_INVISIBLE).start();
    } else {
      showIndicators();
      spectrumView.animate().cancel();
      spectrumView
          .animate()
          .setStartDelay(PLV_ANIMATION_DURATION_MILLIS)
          .setDuration(PLV_ANIMATION_DURATION_MILLIS)
          .alpha(1.f)
          .start();
    }

    // Handle updates to the PLV based on its mode
    switch (state.ordinal()) {
      // The switch uses the state argument, while the blocks above read the mode from settings.
      // Ordinals 0 and 3 stop the spectrum view. Ordinal 1 starts it with the microphone flag from
      // settings, and ordinal 2 starts it with the flag forced to false. Any other ordinal leaves
      // the view as it is.
      case 0:
      case 3:
        fadeOutIndicators();
        spectrumView.stop();
        break;
      case 1:
        spectrumView.start();
        spectrumView.setMicrophoneSelected((Boolean) settings.microphoneSelected().a());
        break;
      case 2:
        spectrumView.start();
        spectrumView.setMicrophoneSelected(false);
        break;
      default:
        break;
    }
  }

  @Override
  public void f() {
    applyState((AmplifierMode) settings.amplifierMode().a());
  }

  @Override
  public void g() {
    // The view is stopped only if it is running, so this callback does nothing when it is already
    // stopped.
    if (spectrumView.isRunning()) {
      spectrumView.stop();
    }
  }

  @Override
  public void b(apt owner) {}

  @Override
  public void c() {

  }

  @Override
  public void d() {}

  @Override
  public void e() {}

  /** Observes changes from the settings and applies them to the layout. */
  public void observeState() {
    // Each observer is bound to owner and gets its own integer tag.
    settings.amplifierMode().d(owner, new ControllerObserver(this, 10));
    settings.microphoneSelected().d(owner, new ControllerObserver(this, 11));
    settings.mediaIndicatorHidden().d(owner, new ControllerObserver(this, 12));
    settings.visualizationSettings().d(owner, new ControllerObserver(this, 13));
  }
}
