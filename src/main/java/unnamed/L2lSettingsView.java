/*
 * Backs the settings panel for the listening feature. It mirrors the view model's switches,
 * noise-reduction volume and per-channel level and tone onto switches and seek bars. It enables or
 * dims controls according to the current mode and whether output is mono. Its e() callback
 * refreshes every control through updateControls, which calls updateActionButton and then
 * updateSettings. Slider changes return through BalanceSeekBarListener, which replaces the
 * settings field this class reads. Starting to listen goes through checkAndStartListening, which
 * needs the landing-page flag and the SCO permissions first.
 */
package unnamed;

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

import com.google.android.accessibility.soundamplifier.ui.drawer.AudioBalanceSeekBar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class L2lSettingsView implements atx {

  /**
   * Shared with BalanceSeekBarListener, which replaces it on each slider change; updateSettings
   * reloads it from the view model.
   */
  public BalanceSettings settings;

  public ConstraintLayout rootLayout;

  public LinearLayout secondRow;

  public LinearLayout firstRow;

  public RelativeLayout thirdPanel;

  public RelativeLayout fourthPanel;

  public AudioBalanceSeekBar primaryBalance;

  public AudioBalanceSeekBar secondaryBalance;

  public AudioBalanceSeekBar tertiaryBalance;

  public AudioBalanceSeekBar quaternaryBalance;

  public MaterialButton actionButton;

  public SwitchMaterial enableSwitch;

  public SeekBar volumeSeekBar;

  public SwitchMaterial monoSwitch;

  public SeekBar leftSeekBar;
  public SeekBar rightSeekBar;

  public SeekBar bassSeekBar;

  public SeekBar trebleSeekBar;

  public final HostActivity activity;

  public final L2lButtonsController buttonsController;

  /**
   * Set once registration succeeds, so repeated registerScoReceiver calls register the receiver
   * only once.
   */
  public boolean receiverRegistered = false;

  public final SeekBar.OnSeekBarChangeListener seekBarListener = new BalanceSeekBarListener(this);

  public final ContentObserver settingsObserver = new SettingsObserver(this);

  public final BroadcastReceiver scoReceiver;

  private final PermissionCallback scoListener = new ScoStateListener(this);

  public final AudioSettingsViewModel viewModel;
  private final PermissionController connectionHelper;

  public L2lSettingsView(HostActivity activity, AudioSettingsViewModel viewModel) {
    this.viewModel = viewModel;
    this.activity = activity;
    settings = viewModel.getCurrentSettings();
    scoReceiver = new ScoReceiver(this);
    connectionHelper = new PermissionController(activity, scoListener);
    buttonsController = new L2lButtonsController(activity, viewModel);
    activity.f.a(this);
  }

  private static int toPercent(float fraction) {
    // Reverses the listener's progress * 0.01f scaling with rounding; e.g. 0.456 gives
    // Math.round(45.6) = 46.
    return Math.round(fraction * 100);
  }

  /**
   * useValue chooses whether the description flag or the priority is set; the other keeps whatever
   * DrawableHolder.of gave it.
   */
  public DrawableHolder buildDialog(int priority, boolean value, boolean useValue) {
    DrawableHolder holder = DrawableHolder.of(DrawableLoader.load(activity, R.drawable.concerns_obscuration_state));
    holder.titleRes = 2131886315;
    holder.method = 2131886275;
    if (useValue) {
      holder.hasDescription = value;
    } else {
      holder.priority = priority;
    }
    return holder;
  }

  @Override
  public void b(LifecycleOwner owner) {
  }

  @Override
  public void c() {
  }

  @Override
  public void d() {
  }

  @Override
  public void e() {
    updateControls();
  }

  @Override
  public void f() {
  }

  @Override
  public void g() {
  }

  /**
   * Like buildDialog but with a different drawable and no title or method resources set.
   */
  public DrawableHolder buildNotice(int priority, boolean value, boolean useValue) {
    DrawableHolder holder = DrawableHolder.of(DrawableLoader.load(activity, R.drawable.common_vantage_state));
    if (useValue) {
      holder.hasDescription = value;
    } else {
      holder.priority = priority;
    }
    return holder;
  }

  /**
   * scoListener, handed to the PermissionController, calls this method again from onComplete, so
   * the checks run anew at that point.
   */
  public void checkAndStartListening() {
    if (AudioSettings.getBooleanSetting(activity, "LOOKING_TO_LISTEN_LANDING_PAGE_COMPLETED_SP_KEY")) {
      if (!connectionHelper.checkPermissions(activity, PermissionSets.scoPermissions())) {
        connectionHelper.requestPermissions(PermissionSets.scoPermissions());
      } else {
        viewModel.setListenEnabled(true);
        viewModel.setMode(ListenState.LOOKING_TO_LISTEN);
      }
    } else {
      LandingPageUtil.launch(activity, new ActionCallback(this, 1));
    }
  }

  public void registerScoReceiver() {
    if (receiverRegistered) {
      return;
    }
    int scope = 4;
    ContextCompat.registerReceiver(activity, scoReceiver, new IntentFilter("android.media.ACTION_SCO_AUDIO_STATE_UPDATED"), scope);
    receiverRegistered = true;
  }

  /**
   * Recurses into nested groups and skips switches, so they keep their own enabled state. The
   * action button is re-evaluated by updateActionButton instead of taking the flag, since it also
   * depends on mono output. Disabled leaves are dimmed to 0.3 alpha.
   */
  public void setChildrenEnabled(ViewGroup viewGroup, boolean enabled) {
    for (int i = 0; i < viewGroup.getChildCount(); i++) {
      View child = viewGroup.getChildAt(i);
      if (!(child instanceof SwitchMaterial)) {
        if (child == actionButton) {
          updateActionButton();
        } else if (child instanceof ViewGroup) {
          setChildrenEnabled((ViewGroup) child, enabled);
        } else {
          child.setEnabled(enabled);
          child.setAlpha(true != enabled ? 0.3f : 1.0f);
        }
      }
    }
  }

  public void updateControls() {
    ListenState[] microphoneModes = new ListenState[] {ListenState.ON_MICROPHONE};
    boolean onMicrophone = viewModel.isAnyMode(microphoneModes);
    ListenState[] listenModes = new ListenState[] {ListenState.LOOKING_TO_LISTEN};
    boolean lookingToListen = viewModel.isAnyMode(listenModes);
    boolean statusEnabled = (Boolean) viewModel.lookingToListenStatus.get();
    // The switch shows on when the mode is LOOKING_TO_LISTEN or the status flag is set, but it is
    // enabled only in ON_MICROPHONE mode.
    enableSwitch.setChecked(lookingToListen || statusEnabled);
    enableSwitch.setEnabled(onMicrophone);
    volumeSeekBar.setAlpha(!lookingToListen && !statusEnabled ? 0.3f : 1.0f);
    volumeSeekBar.setEnabled(lookingToListen || statusEnabled);
    monoSwitch.setChecked((Boolean) viewModel.dynamicsProcessingEnabled.get());
    // Every non-switch control in the fourth panel follows the dynamics-processing flag.
    setChildrenEnabled(fourthPanel, (Boolean) viewModel.dynamicsProcessingEnabled.get());
    float volume = viewModel.noiseReduction.volume;
    // e.g. a stored volume of 0.37 sets progress 37.
    volumeSeekBar.setProgress(Math.round(volume * 100.0f));
    updateActionButton();
    // The value passed to updateSettings is read after updateActionButton has called
    // setAdjustIndependently.
    updateSettings((Boolean) viewModel.adjustIndependently.get());
  }

  public void updateActionButton() {
    boolean dynamicsEnabled = (Boolean) this.viewModel.dynamicsProcessingEnabled.get();
    AudioOutputMonitor audioMonitor = this.viewModel.audioMonitor;
    ContentResolver resolver = audioMonitor.context.getContentResolver();
    boolean enabled = false;
    // Separate adjustment is unavailable while audio is played in mono.
    boolean monoOutput =
        Settings.System.getInt(resolver, "master_mono", 0) == 1 || audioMonitor.isMonoOutput();
    int value = Constants2.VALUE;
    AudioSettingsViewModel viewModel = this.viewModel;
    // Independent adjustment is set false whenever output is mono and otherwise keeps its current
    // value; it is never switched on here.
    viewModel.setAdjustIndependently((Boolean) viewModel.adjustIndependently.get() && !monoOutput);
    // Enabled only when dynamics processing is on and output is not mono; e.g. dynamics on with
    // master_mono 1 leaves the button disabled at 0.3 alpha.
    if (dynamicsEnabled && !monoOutput) {
      enabled = true;
    }
    this.actionButton.setAlpha(true != enabled ? 0.3f : 1.0f);
    this.actionButton.setEnabled(enabled);
  }

  public void setPanelVisibility(int rootLayoutVisibility, int secondRowVisibility, int firstRowVisibility, int thirdPanelVisibility, int fourthPanelVisibility) {
    this.rootLayout.setVisibility(rootLayoutVisibility);
    this.secondRow.setVisibility(secondRowVisibility);
    this.firstRow.setVisibility(firstRowVisibility);
    this.thirdPanel.setVisibility(thirdPanelVisibility);
    this.fourthPanel.setVisibility(fourthPanelVisibility);
  }

  public void updateSettings(boolean adjustIndependently) {
    // In combined mode only three descriptions change; the bass and left sliders keep their
    // earlier descriptions.
    if (adjustIndependently) {
      actionButton.setContentDescription(activity.getString(R.string.l2l_adjust_frequencies));
      trebleSeekBar.setContentDescription(activity.getString(R.string.l2l_content_description_voice_emphasis_slider));
      bassSeekBar.setContentDescription(activity.getString(R.string.l2l_content_description_ambient_awareness_level_slider));
      rightSeekBar.setContentDescription(activity.getString(R.string.l2l_content_description_right_ear_boost_slider));
      leftSeekBar.setContentDescription(activity.getString(R.string.l2l_content_description_left_ear_boost_slider));
    } else {
      actionButton.setContentDescription(activity.getString(R.string.l2l_adjust_separately));
      trebleSeekBar.setContentDescription(activity.getString(R.string.l2l_content_description_voice_emphasis_all_slider));
      rightSeekBar.setContentDescription(activity.getString(R.string.l2l_content_description_right_ear_boost_all_slider));
    }
    settings = viewModel.getCurrentSettings();
    // Channel 0 drives rightSeekBar (level) and trebleSeekBar (tone), and channel 1 drives
    // leftSeekBar and bassSeekBar; e.g. a channel 0 level of 0.5 shows 50 on rightSeekBar.
    int[] channelIndexes = new int[] {0, 1};
    for (int idx = 0; idx < channelIndexes.length; idx++) {
      boolean isLeft = channelIndexes[idx] == 0;
      SeekBar boostBar = isLeft ? rightSeekBar : leftSeekBar;
      boostBar.setProgress(
          toPercent(((ChannelSettings) settings.channels.get(isLeft ? 0 : 1)).level));

      SeekBar doubleBar = isLeft ? trebleSeekBar : bassSeekBar;
      doubleBar.setProgress(
          toPercent(((ChannelSettings) settings.channels.get(isLeft ? 0 : 1)).tone));
    }
    // The primary and tertiary balance bars stay visible and only toggle their indicator; the
    // secondary and quaternary bars appear only in independent mode.
    primaryBalance.setIndicatorVisible(adjustIndependently);
    int visibility = adjustIndependently ? View.VISIBLE : View.GONE;
    secondaryBalance.setVisibility(visibility);
    tertiaryBalance.setIndicatorVisible(adjustIndependently);
    quaternaryBalance.setVisibility(visibility);
    actionButton.setText(adjustIndependently ? R.string.l2l_adjust_frequencies : R.string.l2l_adjust_separately);
  }
}
