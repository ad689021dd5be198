/*
 * Keeps a spectrum panel in step with the view model's character state. On start it reads the
 * current state, sets the panel background, fades the spectrum and the two overlay views, and
 * starts or stops the spectrum animation; on stop it halts an animation that is still active. The
 * constructor does not set the four view fields, so they must be assigned before onStart, because
 * every path dereferences them.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import com.google.android.accessibility.soundamplifier.R;

import com.google.android.accessibility.soundamplifier.ui.audiovisualizationview.SpectrumContainerView;

public final class SpectrumPanelPresenter implements DefaultLifecycleObserver {

  public final LifecycleActivity activity;
  public final AudioSettingsViewModel viewModel;

  public FrameLayout container;
  public SpectrumContainerView spectrumView;
  public View primaryView;
  public View secondaryView;

  public SpectrumPanelPresenter(LifecycleActivity owner, AudioSettingsViewModel store) {
    this.activity = owner;
    this.viewModel = store;
    owner.getLifecycle().addObserver(this);
  }

  /**
   * The background follows the view model's current state, not the argument: only
   * LOOKING_TO_LISTEN clears it, and the drawable is reloaded only when no background is set.
   */
  public void updateForState(CharacterState state) {
    boolean showSpectrum =
        viewModel.isCharacterIn(new CharacterState[] {CharacterState.LOOKING_TO_LISTEN});
    if (showSpectrum) {
      container.setBackground(null);
    } else if (container.getBackground() == null) {
      container.setBackground(activity.getDrawable(R.drawable.spectrum_panel_background));
    }

    applyStateViews(state);

    // The branches go by ordinal, so reordering the CharacterState constants changes behavior.
    // Ordinal 1 passes on the lookingToListen value, and unboxing throws if that LiveData holds
    // null.
    switch (state.ordinal()) {
      case 0:
      case 3:
        spectrumView.stopAnimation();
        break;
      case 1:
        spectrumView.setMode(3);
        spectrumView.startAnimation((Boolean) viewModel.lookingToListen.getValue());
        break;
      case 2:
        spectrumView.setMode(2);
        spectrumView.startAnimation(false);
        break;
      default:
        break;
    }
  }

  // ── DefaultLifecycleObserver callbacks ─────────────────────────────

  @Override
  public void onPause(LifecycleOwner owner) {
  }

  @Override
  public void onStart(LifecycleOwner owner) {
    // Reads the LiveData value directly rather than observing it, so the panel reflects the state
    // at each start.
    CharacterState state = (CharacterState) viewModel.characterState.getValue();
    updateForState(state);
  }

  @Override
  public void onStop(LifecycleOwner owner) {
    // Stops only an active animation and leaves an idle view untouched.
    if (spectrumView.isActive()) {
      spectrumView.stopAnimation();
    }
  }

  @Override
  public void onDestroy(LifecycleOwner owner) {
  }

  @Override
  public void onResume(LifecycleOwner owner) {
  }

  @Override
  public void onCreate(LifecycleOwner owner) {
  }

  // ── helpers ───────────────────────────────────────────────────────

  /**
   * Applies the view and spectrum alpha for a state.
   */
  public void applyStateViews(CharacterState state) {
    switch (state.ordinal()) {
      case 0: {
        spectrumView.fadeIn();
        fadeOutViews();
        return;
      }
      case 1: {
        // For ordinal 1, lookingToListen shows primaryView; otherwise dynamicsProcessing hides
        // both views; otherwise secondaryView is shown. Calling cancel() before setAlpha(0) keeps
        // a running fade from undoing the instant hide.
        if ((Boolean) viewModel.lookingToListen.getValue()) {
          secondaryView.animate().cancel();
          secondaryView.setAlpha(0f);
          primaryView.animate().setDuration(250L).alpha(1f).start();
        } else if ((Boolean) viewModel.dynamicsProcessing.getValue()) {
          fadeOutViews();
        } else {
          primaryView.animate().cancel();
          primaryView.setAlpha(0f);
          secondaryView.animate().setDuration(250L).alpha(1f).start();
        }
        spectrumView.fadeIn();
        return;
      }
      case 2: {
        if ((Boolean) viewModel.dynamicsProcessing.getValue()) {
          fadeOutViews();
        } else {
          primaryView.animate().cancel();
          primaryView.setAlpha(0f);
          secondaryView.animate().setDuration(250L).alpha(1f).start();
        }
        spectrumView.fadeIn();
        return;
      }
      case 3: {
        // Cancelling first lets the fade-out start from the current alpha instead of competing
        // with a running animation.
        spectrumView.animate().cancel();
        spectrumView.animate().setDuration(250L).alpha(0f).start();
        fadeOutViews();
        return;
      }
      default:
        return;
    }
  }

  private void fadeOutViews() {
    primaryView.animate().setDuration(250L).alpha(0f).start();
    secondaryView.animate().setDuration(250L).alpha(0f).start();
  }

  public boolean isMicrophoneActive() {
    return viewModel.isCharacterIn(
        new CharacterState[] {
          CharacterState.ON_MICROPHONE,
          CharacterState.ON_DEVICE_MEDIA
        });
  }
}
