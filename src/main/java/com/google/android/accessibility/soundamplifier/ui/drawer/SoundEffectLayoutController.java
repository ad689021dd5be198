/*
 * Binds the sound amplifier drawer's switches, seek bars and balance bars to the view model and
 * keeps them in sync with it. On each resume, refreshControls reads the listening mode, amplifier,
 * balance and volume values and sets the controls. It then calls updateMonoButton and
 * updateForMode, which set the mode toggle and reload the gain and tone bars from the tuning
 * state. The SCO audio receiver is registered at most once, tracked by receiverRegistered, and is
 * removed on destroy. startLookingToListen gates entry into the listening mode behind a
 * landing-page flag and a permission check.
 */
package com.google.android.accessibility.soundamplifier.ui.drawer;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.audio.hearing.visualization.accessibility.scribe.common.PermissionController;

import unnamed.AmplifierViewModel;
import unnamed.AudioDeviceHelper;
import unnamed.DrawerItem;
import unnamed.Drawables;
import unnamed.HostActivity;
import unnamed.IndexedLambda;
import unnamed.LandingPageLauncher;
import unnamed.LifecycleCallbacks;
import unnamed.LifecycleSource;
import unnamed.ListeningMode;
import unnamed.ListeningPermissions;
import unnamed.PermissionCallback;
import unnamed.PermissionResultCallback;
import unnamed.PreferenceStore;
import unnamed.ReceiverRegistration;
import unnamed.ScoAudioStateReceiver;
import unnamed.SettingsContentObserver;
import unnamed.SoundEffectController;
import unnamed.TuningConfig;
import unnamed.TuningSeekBarListener;
import unnamed.TuningState;

/** Handles the sound effect layout behaviour and its child components. */
public class SoundEffectLayoutController implements LifecycleCallbacks {
  private static final String TAG = SoundEffectLayoutController.class.getSimpleName();
  /**
   * Built with a reference to this controller, like the observer and callback fields below, so it
   * can read and change the controller's state.
   */
  public final SeekBar.OnSeekBarChangeListener seekBarListener = new TuningSeekBarListener(this);

  /** Converts a 0..1 value to a 0..100 seek bar progress. */
  private static final int toPercent(float value) {
    // Rounds rather than truncates, so 0.37 gives 37 and 0.005 gives 1.
    return Math.round(value * 100.0F);
  }

  public final ContentObserver settingsObserver = new SettingsContentObserver(this);

  private final PermissionCallback permissionCallback = new PermissionResultCallback(this);

  private final PermissionController permissionController;
  public final HostActivity activity;
  public final AmplifierViewModel viewModel;
  public final SoundEffectController soundEffectController;
  public final BroadcastReceiver audioStateReceiver;
  /**
   * Snapshot of the view model's tuning state, replaced on every updateForMode call.
   */
  public TuningState audioState;

  public SwitchMaterial masterSwitch;
  public SwitchMaterial monoSwitch;
  public ConstraintLayout contentLayout;
  public LinearLayout firstLayout;
  public LinearLayout secondLayout;
  public RelativeLayout thirdLayout;
  public RelativeLayout fourthLayout;
  public AudioBalanceSeekBar firstBalanceSeekBar;
  public AudioBalanceSeekBar secondBalanceSeekBar;
  public AudioBalanceSeekBar thirdBalanceSeekBar;
  public AudioBalanceSeekBar fourthBalanceSeekBar;
  public SeekBar highGainSeekBar;
  public SeekBar lowGainSeekBar;
  public SeekBar highToneSeekBar;
  public SeekBar lowToneSeekBar;
  public SeekBar volumeSeekBar;
  public MaterialButton toggleButton;
  /**
   * Guards against registering the receiver twice and against unregistering it when it was never
   * registered, which makes unregisterReceiver throw.
   */
  public boolean receiverRegistered = false;

  public SoundEffectLayoutController(
      HostActivity activity,
      AmplifierViewModel viewModel) {
    this.viewModel = viewModel;
    this.activity = activity;
    audioState = viewModel.getTuningState();
    audioStateReceiver =
        new ScoAudioStateReceiver(this);
    permissionController = new PermissionController(activity, permissionCallback);
    soundEffectController = new SoundEffectController(activity, viewModel);
    // Observer registration comes last, after every final field is set. The view fields are still
    // null here and must be assigned before onResume, because refreshControls dereferences them.
    activity.lifecycle.addObserver(this);
  }

  /**
   * Callers must pass values in this parameter order, with the second layout before the first.
   */
  public final void setLayoutVisibility(
      int contentLayoutVisibility,
      int secondLayoutVisibility,
      int firstLayoutVisibility,
      int thirdLayoutVisibility,
      int fourthLayoutVisibility) {
    contentLayout.setVisibility(contentLayoutVisibility);
    secondLayout.setVisibility(secondLayoutVisibility);
    firstLayout.setVisibility(firstLayoutVisibility);
    thirdLayout.setVisibility(thirdLayoutVisibility);
    fourthLayout.setVisibility(fourthLayoutVisibility);
  }

  /**
   * A toggle item gets only its checked flag and any other item only its value; the unused field
   * keeps its default.
   */
  public final DrawerItem createItem(int value, boolean checked, boolean isToggle) {
    DrawerItem builder = DrawerItem.create(Drawables.get(activity, 2131231098));
    if (isToggle) {
      builder.checked = checked;
    } else {
      builder.value = value;
    }
    return builder;
  }

  public final DrawerItem createOnOffItem(int value, boolean checked, boolean isToggle) {
    DrawerItem builder = DrawerItem.create(Drawables.get(activity, 2131230843));
    builder.onLabel = 2131886516;
    builder.offLabel = 2131886343;
    if (isToggle) {
      builder.checked = checked;
    } else {
      builder.value = value;
    }
    return builder;
  }

  @Override
  public final void onResume() {
    refreshControls();
  }

  @Override
  public final void onDestroy() {
    if (receiverRegistered) {
      // Clearing the flag lets registerReceiver register again later.
      activity.unregisterReceiver(audioStateReceiver);
      receiverRegistered = false;
    }
  }

  @Override
  public final void onPause() {}

  @Override
  public final void onStop() {}

  @Override
  public final void onCreate(LifecycleSource lifecycle) {}

  @Override
  public final void onStart() {}

  public final void registerReceiver() {
    if (receiverRegistered) {
      return;
    }
    ReceiverRegistration.register(
        activity, audioStateReceiver, new IntentFilter("android.media.ACTION_SCO_AUDIO_STATE_UPDATED"));
    receiverRegistered = true;
  }

  /**
   * Walks the tree recursively, so nested views are reached. Switches are skipped and keep their
   * own state. The mode toggle ignores the enabled argument and takes its state from
   * updateMonoButton, while every other leaf view is enabled and shown at full opacity, or
   * disabled and dimmed to 0.3.
   */
  public final void setChildrenEnabled(ViewGroup layout, boolean enabled) {
    for (int i = 0; i < layout.getChildCount(); i++) {
      View child = layout.getChildAt(i);
      if (child instanceof SwitchMaterial) {
        continue;
      } else if (child == toggleButton) {
        updateMonoButton();
      } else if (child instanceof ViewGroup) {
        setChildrenEnabled((ViewGroup) child, enabled);
      } else {
        child.setEnabled(enabled);
        child.setAlpha(enabled ? 1.0f : 0.3f);
      }
    }
  }

  public final void refreshControls() {
    // The master switch can be flipped only while the microphone mode is active. It shows as
    // checked when the listening mode is active or the amplifier is enabled, and the volume bar
    // follows that checked state.
    boolean isOn = viewModel.isModeActive(ListeningMode.ON_MICROPHONE);
    boolean isHearingAid = viewModel.isModeActive(ListeningMode.LOOKING_TO_LISTEN);
    boolean isEnhancementOn = viewModel.amplifierEnabled.getValue();
    masterSwitch.setChecked(isHearingAid || isEnhancementOn);
    masterSwitch.setEnabled(isOn);
    volumeSeekBar.setAlpha((isHearingAid || isEnhancementOn) ? 1.0f : 0.3f);
    volumeSeekBar.setEnabled(isHearingAid || isEnhancementOn);
    monoSwitch.setChecked(viewModel.balanceEnabled.getValue());
    setChildrenEnabled(fourthLayout, viewModel.balanceEnabled.getValue());
    // Volume level is a 0..1 fraction, so 0.42 becomes progress 42.
    volumeSeekBar.setProgress(Math.round(viewModel.volume.level * 100.0f));
    // Called after the fourth layout is updated so the toggle ends with the state that
    // updateMonoButton computes, not the generic one.
    updateMonoButton();
    updateForMode(viewModel.advancedMode.getValue());
  }

  /**
   * Mono output rules out advanced mode. With balance on and mono off, the toggle is enabled at
   * full opacity and advanced mode stays available if already on. If the master_mono setting is 1,
   * the toggle is disabled and dimmed and advanced mode is reported unavailable.
   */
  public final void updateMonoButton() {
    boolean isMonoSwitchChecked = viewModel.balanceEnabled.getValue();
    AudioDeviceHelper audioSettingsWrapper = viewModel.audioDevices;
    ContentResolver contentResolver = audioSettingsWrapper.context.getContentResolver();
    // Mono output is forced either by the system setting or by the audio device helper.
    boolean isMonoOn =
        Settings.System.getInt(contentResolver, "master_mono", 0) == 1
            || audioSettingsWrapper.isMonoOutput();
    int config = TuningConfig.value;
    viewModel.setAdvancedModeAvailable(viewModel.advancedMode.getValue() && !isMonoOn);
    boolean enabled = isMonoSwitchChecked && !isMonoOn;
    toggleButton.setAlpha(enabled ? 1.0f : 0.3f);
    toggleButton.setEnabled(enabled);
  }

  public final void startLookingToListen() {
    // The listening mode is entered only once the landing page has been completed; otherwise the
    // landing page is launched instead.
    if (PreferenceStore.getBoolean(activity, "LOOKING_TO_LISTEN_LANDING_PAGE_COMPLETED_SP_KEY")) {
      if (!this.permissionController.hasPermissions(activity, ListeningPermissions.get())) {
        // Returns without activating, so the mode is not set until permissions are held; the
        // permission result goes to permissionCallback.
        this.permissionController.requestPermissions(ListeningPermissions.get());
        return;
      }
      // The view model is activated before the mode is switched.
      viewModel.setActive(true);
      viewModel.setListeningMode(ListeningMode.LOOKING_TO_LISTEN);
    } else {
      LandingPageLauncher.launch(
          activity,
          new IndexedLambda(
              this,
             14,
               null
          ));
    }
  }

  public final void updateForMode(boolean advancedMode) {
    // Outside advanced mode only the toggle and the high bars get new descriptions; the low bars
    // keep whatever they had.
    if (advancedMode) {
        toggleButton.setContentDescription(activity.getString(2131886120));
        highToneSeekBar.setContentDescription(activity.getString(2131886717));
        lowToneSeekBar.setContentDescription(activity.getString(2131886721));
        highGainSeekBar.setContentDescription(activity.getString(2131886715));
        lowGainSeekBar.setContentDescription(activity.getString(2131886719));
    } else {
        toggleButton.setContentDescription(activity.getString(2131886119));
        highToneSeekBar.setContentDescription(activity.getString(2131886722));
        highGainSeekBar.setContentDescription(activity.getString(2131886714));
    }
    audioState = viewModel.getTuningState();
    // Channel 0 drives the "high" seek bars, channel 1 the "low" ones.
    for (int channel : new int[] {0, 1}) {
        boolean first = channel == 0;
        SeekBar gainSeekBar = first ? highGainSeekBar : lowGainSeekBar;
        gainSeekBar.setProgress(toPercent(audioState.channels.get(channel).gain));
        SeekBar toneSeekBar = first ? highToneSeekBar : lowToneSeekBar;
        toneSeekBar.setProgress(toPercent(audioState.channels.get(channel).tone));
    }
    // The first and third balance bars stay visible and switch their own mode. The second and
    // fourth are shown only in advanced mode and are removed from layout otherwise.
    firstBalanceSeekBar.setAdvancedMode(advancedMode);
    int visibility = advancedMode ? View.VISIBLE : View.GONE;
    secondBalanceSeekBar.setVisibility(visibility);
    thirdBalanceSeekBar.setAdvancedMode(advancedMode);
    fourthBalanceSeekBar.setVisibility(visibility);
    toggleButton.setText(advancedMode ? 2131886120 : 2131886119);
  }

}
