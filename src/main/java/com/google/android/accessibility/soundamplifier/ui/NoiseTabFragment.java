/*
 * Shows three noise-reduction buttons (high, medium, low) and keeps them, the stored intensity and
 * the sound amplifier manager's noise-reduction factor in step. Clicks write the chosen intensity
 * to shared preferences and then go through loadViewData, the same path onResume uses with the
 * stored value. That path marks one button as active, pushes the intensity to the manager and
 * disables all buttons while media on the phone is the source. A preference listener, registered
 * in onCreateView and removed in onDestroyView, reruns that path when the media-source flag
 * changes. The buttons must be found and added to buttonList before any of this runs.
 */
package com.google.android.accessibility.soundamplifier.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.accessibility.soundamplifier.R;
import com.google.android.accessibility.soundamplifier.data.SharedPreferenceHelper;
import com.google.android.accessibility.soundamplifier.logging.SoundAmplifierLogger;
import com.google.android.accessibility.soundamplifier.manager.SoundAmplifierManager;
import com.google.android.accessibility.soundamplifier.manager.SoundAmplifierManagerImpl;
import com.google.android.accessibility.soundamplifier.utils.ExceptionUtils;

import java.util.ArrayList;
import java.util.List;

/** Noise tab page. */
public class NoiseTabFragment extends BaseTabFragment implements View.OnClickListener {

  /**
   * Holds the buttons in high, medium, low order; the enable and highlight loops touch only
   * buttons in this list.
   */
  final List<Button> buttonList = new ArrayList<>();
  /**
   * Created lazily by getSoundAmplifierManager; use that getter rather than this field.
   */
  SoundAmplifierManager soundAmplifierManager;

  private View rootView;
  Button highNoiseReductionButton;
  Button mediumNoiseReductionButton;
  Button lowNoiseReductionButton;
  private SharedPreferences activityListeningSp;

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.noise_tab_layout, container, /* attachToRoot= */ false);

    iniViews();
    registerSharedPreferenceObserver();
    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Rebuilds the view from the stored intensity, which defaults to 0.2 (the low level) when none
    // has been saved.
    loadViewData(
        SharedPreferenceHelper.getFloat(
            getActivity(),
            "NOISE_REDUCTION_INTENSITY",
            0.2F));
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unregisterSharedPreferenceObserver();
  }

  @Override
  public void onClick(View view) {
    onButtonClick(view.getId());
  }

  /** Performs operations when user presses the corresponding buttons. */
  private void onButtonClick(int viewId) {
    // Each button maps to a fixed level: high 0.7, medium 0.5, low 0.2; any other view id falls
    // back to 0.2.
    float intensity;
    if (viewId == R.id.high_noise_reduction_button) {
      intensity = 0.7F;
    } else if (viewId == R.id.medium_noise_reduction_button) {
      intensity = 0.5F;
    } else if (viewId == R.id.low_noise_reduction_button) {
      intensity = 0.2F;
    } else {
      intensity = 0.2F;
    }
    // The value is saved before the view is refreshed, so onResume and the preference observer
    // later read the same level.
    SharedPreferenceHelper.setFloat(
        getActivity(), "NOISE_REDUCTION_INTENSITY", intensity);
    loadViewData(intensity);
  }

  /**
   * Order matters: buttons are looked up first, then given the listener, then collected into
   * buttonList.
   */
  private void iniViews() {
    initButtonView();
    setupButtonClickListener();
    setupButtonListLayout();
  }

  private void initButtonView() {
    highNoiseReductionButton = rootView.findViewById(R.id.high_noise_reduction_button);
    mediumNoiseReductionButton = rootView.findViewById(R.id.medium_noise_reduction_button);
    lowNoiseReductionButton = rootView.findViewById(R.id.low_noise_reduction_button);
  }

  private void setupButtonClickListener() {
    highNoiseReductionButton.setOnClickListener(this);
    mediumNoiseReductionButton.setOnClickListener(this);
    lowNoiseReductionButton.setOnClickListener(this);
  }

  private void setupButtonListLayout() {
    // Clearing first keeps the list at exactly three entries when the view is created again.
    buttonList.clear();
    buttonList.add(highNoiseReductionButton);
    buttonList.add(mediumNoiseReductionButton);
    buttonList.add(lowNoiseReductionButton);
  }

  /**
   * Called from onResume, from button clicks and from the preference observer, so every path
   * highlights, applies and enables the buttons in the same way.
   */
  private void loadViewData(float intensity) {
    setButtonView(intensity);
    updateNoiseReductionLevel(intensity);
    // Buttons are enabled only when USE_MEDIA_ON_PHONE is false or absent.
    setButtonViewEnabled(!SharedPreferenceHelper.getBooleanOrFalse(getActivity(),
        "USE_MEDIA_ON_PHONE"));
  }

  /** Updates the activated state of button view. */
  private void setButtonView(float intensity) {
    // Uses thresholds rather than exact matches, so any stored value maps to one button; for
    // example 0.6 is below 0.7 but at least 0.5, so medium is highlighted, and anything under 0.5
    // highlights low.
    if (intensity >= 0.7F) {
      setActivatedBackground(highNoiseReductionButton);
    } else if (intensity >= 0.5F) {
      setActivatedBackground(mediumNoiseReductionButton);
    } else {
      setActivatedBackground(lowNoiseReductionButton);
    }
  }

  private void setButtonViewEnabled(boolean enabled) {
    for (Button button : buttonList) {
      button.setEnabled(enabled);
      // Disabled buttons are drawn at half opacity.
      button.setAlpha(enabled ? 1F : 0.5F);
    }
  }

  /**
   * Sets both activated and selected on the target and clears them on the others, so exactly one
   * list button is highlighted when the target is in the list.
   */
  private void setActivatedBackground(Button targetButton) {
    for (Button button : buttonList) {
      if (button.equals(targetButton)) {
        button.setActivated(true);
        button.setSelected(true);
      } else {
        button.setActivated(false);
        button.setSelected(false);
      }
    }
  }

  /** Sets the noise reduction level to the sound amplifier manager. */
  private void updateNoiseReductionLevel(float intensity) {
    // The float comparison is exact, so the factor is set and the change counter is incremented
    // only when the value really differs.
    float currentFactor = getSoundAmplifierManager().getNoiseReductionFactor();
    if (intensity != currentFactor) {
      getSoundAmplifierManager().setNoiseReductionFactor(intensity);
      SoundAmplifierLogger.incrementSoundAttributesChangedCounter();
    }

    // Always refreshes the pre-equalizer coefficients.
    getSoundAmplifierManager().updatePreEqualizerCoefficients();
  }

  /**
   * Fetches the shared manager instance on first use and initializes it with this fragment's
   * context.
   */
  private SoundAmplifierManager getSoundAmplifierManager() {
    if (ExceptionUtils.checkNull(soundAmplifierManager)) {
      soundAmplifierManager = SoundAmplifierManagerImpl.getInstance();
      soundAmplifierManager.initializeIfNecessary(getContext());
    }
    return soundAmplifierManager;
  }

  private void registerSharedPreferenceObserver() {
    // Listens on the AUDIO_SETTING_DATA preferences file, in private mode.
    activityListeningSp =
            getActivity().getSharedPreferences("AUDIO_SETTING_DATA", Context.MODE_PRIVATE);
    activityListeningSp.registerOnSharedPreferenceChangeListener(sharedPreferenceChangeObserver);
  }

  private void unregisterSharedPreferenceObserver() {
    activityListeningSp.unregisterOnSharedPreferenceChangeListener(sharedPreferenceChangeObserver);
  }

  /**
   * Kept in a final field so the same instance is passed to both register and unregister;
   * SharedPreferences keeps its listeners only weakly, so a listener held nowhere else could be
   * collected. Only changes to USE_MEDIA_ON_PHONE trigger a refresh.
   */
  private final SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeObserver = (sharedPreferences, key) -> {
    if ("USE_MEDIA_ON_PHONE".equals(key)) {
      loadViewData(
              SharedPreferenceHelper.getFloat(
                      getActivity(),
                      "NOISE_REDUCTION_INTENSITY",
                      0.2F));
    }
  };

  @Override
  public int getPageTitle() {
    return R.string.noise;
  }
}
