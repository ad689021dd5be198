package com.google.android.accessibility.soundamplifier.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import androidx.core.content.res.ResourcesCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.android.accessibility.soundamplifier.R;
import com.google.android.accessibility.soundamplifier.audio.wrapper.AudioManagerCompact;
import com.google.android.accessibility.soundamplifier.data.SharedPreferenceHelper;
import com.google.android.accessibility.soundamplifier.logging.SoundAmplifierLogger;
import com.google.android.accessibility.soundamplifier.manager.SoundAmplifierManager;
import com.google.android.accessibility.soundamplifier.manager.SoundAmplifierManagerImpl;
import com.google.android.accessibility.soundamplifier.ui.base.VerticalSeekBar;
import com.google.android.accessibility.soundamplifier.utils.ExceptionUtils;
import com.google.android.accessibility.soundamplifier.utils.LogUtils;
import com.google.android.material.snackbar.Snackbar;

import java.util.EnumMap;
import java.util.Map;

/** Fragment for the Sound tab. */
public class SoundTabFragment extends BaseTabFragment
    implements SeekBar.OnSeekBarChangeListener {
  private static final String TAG = "SoundTabFragment";
  private static final int DEFAULT_SETTINGS = 0;
  private static final int SEPARATE_SETTINGS = 1;
  private static final int PROGRESS_INTERVAL = 100;
  /**
   * This is the reciprocal of PROGRESS_INTERVAL, so progress 37 maps to 0.37, and 0.37 * 100
   * rounds back to 37.
   */
  static final double INVERSE_PROGRESS_INTERVAL = 0.01f;

  // Used for mapping <SeekBar tag, control panel enum> which is ensure the unique of the tag's
  // String literal.
  enum SoundEffectControlPanel {
    LOUDNESS,
    TUNING,
    LEFT_LOUDNESS,
    LEFT_TUNING,
    RIGHT_LOUDNESS,
    RIGHT_TUNING,
  }

  /**
   * Each tag string equals an enum constant name because valueOf turns tags back into constants.
   * Renaming either side alone breaks that lookup.
   */
  static final String LOUDNESS = "LOUDNESS";
  static final String TUNING = "TUNING";
  static final String LEFT_LOUDNESS = "LEFT_LOUDNESS";
  static final String RIGHT_LOUDNESS = "RIGHT_LOUDNESS";
  static final String LEFT_TUNING = "LEFT_TUNING";
  static final String RIGHT_TUNING = "RIGHT_TUNING";

  // Save the popup window to monitor that the seek bar's visibility, avoid leaking.
  private Map<SoundEffectControlPanel, PopupWindow> soundEffectControlPanelMap;

  // Engine: Amplifier
  SoundAmplifierManager soundAmplifierManager;

  // UI: Adjust sound property
  private VerticalSeekBar loudnessSeekBar;
  private VerticalSeekBar tuningSeekBar;
  private VerticalSeekBar leftLoudnessSeekBar;
  private VerticalSeekBar leftTuningSeekBar;
  private VerticalSeekBar rightLoudnessSeekBar;
  private VerticalSeekBar rightTuningSeekBar;

  // UI: Switch between the default and the separate settings view
  ViewSwitcher viewSwitcher;
  CheckBox switchViewCheckBox;

  // Tells whether the output device is mono
  AudioManagerCompact audioManagerCompact;

  // Preferences observed for engine mode changes
  private SharedPreferences activityListeningSp;

  // Callback: Select the engine's mode
  private final SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeObserver =
      (sharedPreferences, key) -> {
        // Media and microphone modes keep separate sets of keys, so switching modes reloads the
        // seek bars from the other set.
        if ("USE_MEDIA_ON_PHONE".equals(key)) {
          loadViewData(
              SharedPreferenceHelper.getBooleanOrFalse(
                  getActivity(), "ADJUST_INDEPENDENTLY_SETTING_DATA"));
        }
      };

  /** Checkbox listener: Determine expand or collapse view, and then change current view. */
  private final CompoundButton.OnCheckedChangeListener checkedChangeListener =
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
          // Store instant status.
          SharedPreferenceHelper.setBoolean(
              getActivity(), "ADJUST_INDEPENDENTLY_SETTING_DATA", checked);

          // update switchViewCheckBox UI status.
          switchViewCheckBox.setChecked(checked);

          // On a mono output device loadViewData forces the box back to unchecked, which fires
          // this listener again with false and stores false, so a check there never sticks.
          loadViewData(checked);
          // Enable the animation.
          enableAnimation();
        }
      };

  // Callback: Bluetooth SCO state changes reload the view
  BluetoothScoReceiver bluetoothScoReceiver;

  @Override
  public int getPageTitle() {
    return R.string.sound;
  }

  /**
   * Called to have the fragment instantiate its user interface view. This is optional, and non-GUI
   * fragments may return null (which is the default implementation). This will be called between
   * onCreate(Bundle) and onActivityCreated(Bundle).
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Sound Fragment view
    View soundTabFragmentView = inflater.inflate(R.layout.sound_tab_layout, container, false);

    // Seek bar views
    View seekBarDefaultSettingView =
        inflater.inflate(R.layout.seekbar_default_setting_view, container, false);
    View seekBarSeparatelySettingView =
        inflater.inflate(R.layout.seekbar_separately_setting_view, container, false);

    // Left and right ear control panels
    ViewGroup leftSoundEffectControlPanel =
        seekBarSeparatelySettingView.findViewById(R.id.left_sound_effect_control_panel);
    ViewGroup rightSoundEffectControlPanel =
        seekBarSeparatelySettingView.findViewById(R.id.right_sound_effect_control_panel);

    // Bottom switch view of sound fragment view
    switchViewCheckBox = soundTabFragmentView.findViewById(R.id.sound_tab_checkbox);
    switchViewCheckBox.setOnCheckedChangeListener(checkedChangeListener);

    loudnessSeekBar = seekBarDefaultSettingView.findViewById(R.id.loudness_seekbar);
    tuningSeekBar = seekBarDefaultSettingView.findViewById(R.id.tuning_seekbar);
    loudnessSeekBar.setTag(LOUDNESS);
    tuningSeekBar.setTag(TUNING);
    loudnessSeekBar.setOnSeekBarChangeListener(this);
    tuningSeekBar.setOnSeekBarChangeListener(this);

    leftLoudnessSeekBar = leftSoundEffectControlPanel.findViewById(R.id.loudness_seek_bar);
    leftTuningSeekBar = leftSoundEffectControlPanel.findViewById(R.id.tuning_seek_bar);
    rightLoudnessSeekBar = rightSoundEffectControlPanel.findViewById(R.id.loudness_seek_bar);
    rightTuningSeekBar = rightSoundEffectControlPanel.findViewById(R.id.tuning_seek_bar);
    leftLoudnessSeekBar.setTag(LEFT_LOUDNESS);
    leftTuningSeekBar.setTag(LEFT_TUNING);
    rightLoudnessSeekBar.setTag(RIGHT_LOUDNESS);
    rightTuningSeekBar.setTag(RIGHT_TUNING);
    leftLoudnessSeekBar.setContentDescription(getString(R.string.left_loudness_description));
    leftTuningSeekBar.setContentDescription(getString(R.string.left_tuning_description));
    rightLoudnessSeekBar.setContentDescription(getString(R.string.right_loudness_description));
    rightTuningSeekBar.setContentDescription(getString(R.string.right_tuning_description));
    leftLoudnessSeekBar.setOnSeekBarChangeListener(this);
    leftTuningSeekBar.setOnSeekBarChangeListener(this);
    rightLoudnessSeekBar.setOnSeekBarChangeListener(this);
    rightTuningSeekBar.setOnSeekBarChangeListener(this);

    viewSwitcher = soundTabFragmentView.findViewById(R.id.view_switcher);
    // The child indices must match DEFAULT_SETTINGS and SEPARATE_SETTINGS, because
    // setDisplayedChild selects children by these constants.
    viewSwitcher.addView(seekBarDefaultSettingView, DEFAULT_SETTINGS);
    viewSwitcher.addView(seekBarSeparatelySettingView, SEPARATE_SETTINGS);

    // The map is set to null in onDestroyView. Any label call after that throws a
    // NullPointerException.
    soundEffectControlPanelMap = new EnumMap<>(SoundEffectControlPanel.class);

    // Registration in onCreateView is balanced by unregistration in onDestroyView.
    // unregisterReceiver throws if the receiver is not registered.
    registerBluetoothScoReceiver();

    // Observe that adjust sound properties change listener.
    registerSharedPreferenceObserver();

    return soundTabFragmentView;
  }

  @Override
  public void onResume() {
    // Reloading on resume picks up output device or mode changes that happened while the fragment
    // was paused.
    super.onResume();

    // Reload the view for the current adjust-independently setting.
    loadViewData(
        SharedPreferenceHelper.getBooleanOrFalse(getActivity(), "ADJUST_INDEPENDENTLY_SETTING_DATA"));
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // Unregistering here stops SCO callbacks from reaching a fragment whose views are gone.
    unregisterBluetoothScoReceiver();

    unregisterSharedPreferenceObserver();

    soundEffectControlPanelMap.clear();

    // Release depend on field.
    soundEffectControlPanelMap = null;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // setExpandAdjust and setCollapseAdjust set progress and then apply the values themselves, so
    // acting on programmatic changes here would store and send each value twice.
    if (!fromUser) {
      // Progress set programmatically, e.g. while loading stored values, must not be applied
      // again.
      LogUtils.d(TAG, "Not from user action, it shouldn't access logic.");
      return;
    }
    /* The seek bar progress is a percent value, so it is multiplied by 0.01
     * (INVERSE_PROGRESS_INTERVAL) to map it to the interval 0 to 1.
     */
    float progressInPercentage = progress * (float) INVERSE_PROGRESS_INTERVAL;
    // The tag must be exactly the name of a SoundEffectControlPanel constant. valueOf throws for
    // any other string, and a null tag fails before that.
    String controlPaneName = seekBar.getTag().toString();

    setControlPanelProgress(controlPaneName, progressInPercentage);
  }

  /**
   * Notification that the user has started a touch gesture. Clients may want to use this to disable
   * advancing the seekbar.
   */
  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    // Applying the current value when the touch starts means a tap without dragging still stores
    // it and sends it to the engine.
    float progressInPercentage = seekBar.getProgress() * (float) INVERSE_PROGRESS_INTERVAL;
    String controlPaneName = seekBar.getTag().toString();
    setControlPanelProgress(controlPaneName, progressInPercentage);

    // Overlap control panel's name.
    switch (SoundEffectControlPanel.valueOf(controlPaneName)) {
      case LOUDNESS:
        break;
      case TUNING:
        break;
      case LEFT_LOUDNESS:
        showLabel(SoundEffectControlPanel.LEFT_LOUDNESS);
        break;
      case RIGHT_LOUDNESS:
        showLabel(SoundEffectControlPanel.RIGHT_LOUDNESS);
        break;
      case LEFT_TUNING:
        showLabel(SoundEffectControlPanel.LEFT_TUNING);
        break;
      case RIGHT_TUNING:
        showLabel(SoundEffectControlPanel.RIGHT_TUNING);
        break;
      default:
        throw new IllegalStateException("Unexpected seek bar:" + controlPaneName);
    }
  }

  /**
   * Notification that the user has finished a touch gesture. Clients may want to use this to
   * re-enable advancing the seekbar.
   */
  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    // The value is announced only when the touch ends, so a drag does not produce one announcement
    // per step.
    seekBar.announceForAccessibility(
        getString(R.string.a11y_filter_slider_value, seekBar.getProgress()));

    SoundAmplifierLogger.incrementSoundAttributesChangedCounter();

    // For the default bars there is never an entry, so this is a no-op.
    dismissPopupWindow(SoundEffectControlPanel.valueOf(seekBar.getTag().toString()));
  }

  /**
   * When an entry exists, this dismisses its popup but leaves it in the map and returns true, so
   * showLabel returns without building a new label.
   */
  private boolean isViewExists(SoundEffectControlPanel controlPaneName) {
    if (soundEffectControlPanelMap.containsKey(controlPaneName)) {
      PopupWindow popupWindow = soundEffectControlPanelMap.get(controlPaneName);
      popupWindow.dismiss();
      return true;
    }
    return false;
  }

  private void addPopupWindow(SoundEffectControlPanel controlPaneName, PopupWindow popupWindow) {
    soundEffectControlPanelMap.put(controlPaneName, popupWindow);
  }

  /**
   * The entry is removed as well as dismissed, so the next touch builds a fresh label.
   */
  private void dismissPopupWindow(SoundEffectControlPanel controlPaneName) {
    if (soundEffectControlPanelMap.containsKey(controlPaneName)) {
      PopupWindow popupWindow = soundEffectControlPanelMap.get(controlPaneName);
      popupWindow.dismiss();
      soundEffectControlPanelMap.remove(controlPaneName);
    }
  }

  /**
   * Observe when settings change to switch between preference keys for different engine modes
   * (microphone vs. playback).
   */
  private void registerSharedPreferenceObserver() {
    // Only writes to this preference file reach the observer, so the reload on a mode change
    // happens only if "USE_MEDIA_ON_PHONE" is stored here.
    activityListeningSp = getActivity().getSharedPreferences("AUDIO_SETTING_DATA", Context.MODE_PRIVATE);

    // SharedPreferences does not keep a strong reference to its listeners, so the observer is held
    // in a final field for as long as the fragment lives.
    activityListeningSp.registerOnSharedPreferenceChangeListener(sharedPreferenceChangeObserver);
  }

  private void unregisterSharedPreferenceObserver() {
    activityListeningSp.unregisterOnSharedPreferenceChangeListener(sharedPreferenceChangeObserver);
  }

  /** Maps from the UI seek bar ID to the setting we want to change. */
  private void setControlPanelProgress(String controlPaneName, float progressInPercentage) {
    // Tab: Sound
    switch (SoundEffectControlPanel.valueOf(controlPaneName)) {
      case LOUDNESS:
        setLoudnessBothEar(progressInPercentage);
        break;
      case TUNING:
        setTuningBothEar(progressInPercentage);
        break;
      case LEFT_LOUDNESS:
        setLoudnessEar(0, progressInPercentage);
        break;
      case RIGHT_LOUDNESS:
        setLoudnessEar(1, progressInPercentage);
        break;
      case LEFT_TUNING:
        setTuningEar(0, progressInPercentage);
        break;
      case RIGHT_TUNING:
        setTuningEar(1, progressInPercentage);
        break;
      default:
        throw new IllegalStateException("Unexpected seek bar:" + controlPaneName);
    }
  }

  /** Retrieve a AudioManagerCompact. */
  private AudioManagerCompact getAudioManagerCompact() {
    // The instance is created lazily from the current context and reused afterwards.
    if (ExceptionUtils.checkNull(audioManagerCompact)) {
      audioManagerCompact = new AudioManagerCompact(getContext());
    }
    return audioManagerCompact;
  }

  private void loadViewData(boolean checked) {
    // Monaural: Disable collapse/expand view,and FALSE expand view
    boolean expandable = !getAudioManagerCompact().isMonoAudioOutputDevice();
    boolean expanded = expandable && checked;
    setFragmentViewExpanded(expandable, expanded);

    // Load data to current view UI.
    bindExpandedData(expanded);
  }

  private void setFragmentViewExpanded(boolean expandable, boolean expanded) {
    // Index 1 is the separate left and right view, and index 0 is the shared view.
    viewSwitcher.setDisplayedChild(expanded ? SEPARATE_SETTINGS : DEFAULT_SETTINGS);

    // Set reference 'expand' to switchViewCheckBox.
    switchViewCheckBox.setChecked(expanded);

    // Show switchViewCheckBox at the bottom of sound fragment view.
    switchViewCheckBox.setVisibility(expandable ? View.VISIBLE : View.INVISIBLE);

    // Disable switchViewCheckBox appearance.
    switchViewCheckBox.setAlpha(expandable ? 1.0f : 0.5f);
  }

  private void bindExpandedData(boolean expanded) {
    if (expanded) {
      setExpandAdjust();
    } else {
      setCollapseAdjust();
    }
  }

  private void setExpandAdjust() {
    // UI: Seek bar input value
    // Device: is on media mode
    float loudnessLeft;
    float loudnessRight;
    float tuningLeft;
    float tuningRight;

    boolean capturePlaybackEnable =
        SharedPreferenceHelper.getBooleanOrFalse(getActivity(), "USE_MEDIA_ON_PHONE");
    // Get seek bar input values from the amplifier manager.
    loudnessLeft = getSoundAmplifierManager().getLoudness(LoudnessKeySets.getLoudnessKey(capturePlaybackEnable, 0));
    loudnessRight = getSoundAmplifierManager().getLoudness(LoudnessKeySets.getLoudnessKey(capturePlaybackEnable, 1));
    tuningLeft = getSoundAmplifierManager().getTuning(TuningKeySets.getTuningKey(capturePlaybackEnable, 0));
    tuningRight = getSoundAmplifierManager().getTuning(TuningKeySets.getTuningKey(capturePlaybackEnable, 1));

    // Set values to seek bar views.
    leftLoudnessSeekBar.setProgress(Math.round(loudnessLeft * PROGRESS_INTERVAL));
    // Stored values are scaled by 100 and rounded, for example 0.456 to progress 46.
    rightLoudnessSeekBar.setProgress(Math.round(loudnessRight * PROGRESS_INTERVAL));
    leftTuningSeekBar.setProgress(Math.round(tuningLeft * PROGRESS_INTERVAL));
    rightTuningSeekBar.setProgress(Math.round(tuningRight * PROGRESS_INTERVAL));

    // Apply the values to the amplifier.
    setLoudnessEar(0, loudnessLeft);
    // Programmatic setProgress is ignored by onProgressChanged, so these calls are what store the
    // values and push them to a running engine.
    setLoudnessEar(1, loudnessRight);
    setTuningEar(0, tuningLeft);
    setTuningEar(1, tuningRight);
  }

  private void setCollapseAdjust() {
    // UI: Seek bar input value
    // Device: is on capture playback
    float loudness;
    float tuning;

    // Both ears share one value in this view, so the left channel value is used.
    boolean capturePlaybackEnable =
        SharedPreferenceHelper.getBooleanOrFalse(getActivity(), "USE_MEDIA_ON_PHONE");
    // The collapsed view reads only the left channel. setLoudnessBothEar and setTuningBothEar then
    // write that value to the right channel too, so a different stored right value is overwritten.
    loudness = getSoundAmplifierManager().getLoudness(LoudnessKeySets.getLoudnessKey(capturePlaybackEnable, 0));
    tuning = getSoundAmplifierManager().getTuning(TuningKeySets.getTuningKey(capturePlaybackEnable, 0));

    // Set values to seek bar views.
    loudnessSeekBar.setProgress(Math.round(loudness * PROGRESS_INTERVAL));
    tuningSeekBar.setProgress(Math.round(tuning * PROGRESS_INTERVAL));

    // Apply the values to the amplifier.
    setLoudnessBothEar(loudness);
    setTuningBothEar(tuning);
  }

  private SoundAmplifierManager getSoundAmplifierManager() {
    if (ExceptionUtils.checkNull(soundAmplifierManager)) {
      // Lazily obtain and initialize the manager.
      soundAmplifierManager = SoundAmplifierManagerImpl.getInstance();
      soundAmplifierManager.initializeIfNecessary(getActivity());
    }
    return soundAmplifierManager;
  }

  // For seek bar with single view. those will set the same value to left and right loudness.
  private void setLoudnessBothEar(float setValue) {
    /*Logic: Set left channel, then set right channel.*/
    setLoudnessEar(0, setValue);
    setLoudnessEar(1, setValue);
  }

  // For seek bar with single view. those will set the same value to left and right tuning.
  private void setTuningBothEar(float setValue) {
    /*Logic: Set left channel, then set right channel.*/
    setTuningEar(0, setValue);
    setTuningEar(1, setValue);
  }

  /** Set loudness to SoundAmplifier. */
  private void setLoudnessEar(int channelNumber, float setValue) {
    // SharePreference: Store current loudness information.
    boolean capturePlaybackEnable =
        SharedPreferenceHelper.getBooleanOrFalse(getActivity(), "USE_MEDIA_ON_PHONE");

    // The key is chosen from the mode current at each write. Channel 0 is left and any other
    // number is right.
    String preferenceKey = LoudnessKeySets.getLoudnessKey(capturePlaybackEnable, channelNumber);
    SharedPreferenceHelper.setFloat(getActivity(), preferenceKey, setValue);

    // Amplifier engine: Change loudness value in real time without engine reset.
    boolean deactivateEngine = SharedPreferenceHelper.getInt(getActivity(), "ACTIVATE_STATUS", 0) == 0;
    // An ACTIVATE_STATUS of 0, or no stored value at all, counts as inactive. The value is then
    // only stored, and the engine is not called.
    if (deactivateEngine) {
      LogUtils.v(TAG, "The sound amplifier engine is not start, return");
      return;
    }

    // The new value is applied to the running engine without resetting it.
    getSoundAmplifierManager().setLoudness(channelNumber, setValue);
  }

  /** Set tuning to SoundAmplifier. */
  private void setTuningEar(int channelNumber, float setValue) {
    // SharePreference: Store current tuning information.
    boolean capturePlaybackEnable =
        SharedPreferenceHelper.getBooleanOrFalse(getActivity(), "USE_MEDIA_ON_PHONE");

    String preferenceKey = TuningKeySets.getTuningKey(capturePlaybackEnable, channelNumber);
    SharedPreferenceHelper.setFloat(getActivity(), preferenceKey, setValue);

    // Amplifier engine: Change tuning value in real time without engine reset.
    boolean deactivateEngine = SharedPreferenceHelper.getInt(getActivity(), "ACTIVATE_STATUS", 0) == 0;
    if (deactivateEngine) {
      LogUtils.v(TAG, "The sound amplifier engine is not start, return");
      return;
    }

    getSoundAmplifierManager().setTuning(channelNumber, setValue);
  }

  private void showLabel(SoundEffectControlPanel controlPaneName) {
    if (isViewExists(controlPaneName)) {
      return;
    }

    // Get Screen size in pixel measurement.
    int screenWidth = getResources().getConfiguration().screenWidthDp;
    int screenHeight = getResources().getConfiguration().screenHeightDp;
    // Configuration reports the screen in dp, while MeasureSpec needs pixels. For example, 360 dp
    // at density 2.0 becomes 720 px.
    screenWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, screenWidth, getResources().getDisplayMetrics()));
    screenHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, screenHeight, getResources().getDisplayMetrics()));
    // AT_MOST lets the label take its natural size but never exceed the screen.
    final int widthSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST);
    final int heightSpec = View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST);

    // Calculate one segment width of the screen.
    // The amplifier view takes its weight's share of the screen width next to the animation view.
    // In landscape a segment is 1/12 of the amplifier view width, in portrait 1/12 of the screen
    // width.
    float fragmentAmplifierWeight = getResources().getInteger(R.integer.amplifier_view_weight)
            / (float) (getResources().getInteger(R.integer.amplifier_view_weight)
                    + getResources().getInteger(R.integer.animation_view_weight));
    // Despite its name this holds pixels, because screenWidth was converted above. With weights 3
    // and 2 on a 1280 px width, it is 1280 * 0.6 = 768.
    float fragmentAmplifierWeightDp = screenWidth * fragmentAmplifierWeight;

    // Overlap location: Align center for amplifier seek bar.
    int spaceUnit;
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      // 768 px / 12 = 64 px per segment. In portrait, a 720 px width gives 60.
      spaceUnit = Math.round(fragmentAmplifierWeightDp / 12);
    }
    // Overlap location: Align center for amplifier seek bar.
    // for Portrait
    else {
      spaceUnit = Math.round(screenWidth / 12.0f);
    }

    int verticalPadding = (int) getResources().getDimension(R.dimen.label_padding);
    int horizontalPadding = verticalPadding;
    Context context = getContext();
    TextView layout = new TextView(context);
    layout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.label_background, null));
    layout.setPadding(
        horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    layout.setText(getControlPanelTitle(controlPaneName));
    layout.setTextAppearance(R.style.VerticalSeekBarLabel);

    // Set padding align to center at seek bar.
    layout.measure(widthSpec, heightSpec);
    int measuredWidth = layout.getMeasuredWidth();
    int measuredHeight = layout.getMeasuredHeight();
    // This centers the label on a point one segment in from the bar's edge. For example, spaceUnit
    // 60 and label width 80 give 60 - 40 = 20 in LTR and 40 - 60 = -20 in RTL.
    int xOffset = (measuredWidth / 2);
    // Languages such as Arabic are inherently right-to-left (RTL).
    // The custom seekBar where indicator is drawn,
    // so following should account for RTL.
    if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
      xOffset = xOffset - spaceUnit;
    } else {
      xOffset = spaceUnit - xOffset;
    }

    // Set adjust property description.
    PopupWindow popupWindow = new PopupWindow(layout, measuredWidth, measuredHeight, false);
    popupWindow.setOverlapAnchor(true);
    // An untouchable popup passes touches through to the seek bar underneath, so the label never
    // interrupts the drag.
    popupWindow.setTouchable(false);

    // Overlap location: Control Panel
    switch (controlPaneName) {
      case LOUDNESS:
      case TUNING:
        throw new IllegalStateException("Unexpected seek bar label:" + controlPaneName);
      case LEFT_LOUDNESS:
        // With overlapAnchor set, the popup's top lines up with the anchor's top. Shifting it by
        // -measuredHeight places the label just above the seek bar.
        popupWindow.showAsDropDown(leftLoudnessSeekBar, xOffset, -measuredHeight);
        break;
      case RIGHT_LOUDNESS:
        popupWindow.showAsDropDown(rightLoudnessSeekBar, xOffset, -measuredHeight);
        break;
      case LEFT_TUNING:
        popupWindow.showAsDropDown(leftTuningSeekBar, xOffset, -measuredHeight);
        break;
      case RIGHT_TUNING:
        popupWindow.showAsDropDown(rightTuningSeekBar, xOffset, -measuredHeight);
        break;
      default:
        break;
    }
    addPopupWindow(controlPaneName, popupWindow);
  }

  private String getControlPanelTitle(SoundEffectControlPanel controlPaneName) {
    switch (controlPaneName) {
      case LOUDNESS:
        return getString(R.string.loudness_title);
      case TUNING:
        return getString(R.string.tuning_title);
      case LEFT_LOUDNESS:
        return getString(R.string.left_loudness_title);
      case RIGHT_LOUDNESS:
        return getString(R.string.right_loudness_title);
      case LEFT_TUNING:
        return getString(R.string.left_tuning_title);
      case RIGHT_TUNING:
        return getString(R.string.right_tuning_title);
      default:
        throw new IllegalStateException("Unexpected seek bar label:" + controlPaneName);
    }
  }

  /** Listen for Bluetooth SCO (i.e. HFP) state changes. */
  private void registerBluetoothScoReceiver() {
    /*Logic: Register the SCO receiver once. */
    if (bluetoothScoReceiver == null) {
      // The receiver holds a strong reference to this fragment until it is unregistered.
      bluetoothScoReceiver = new BluetoothScoReceiver(this);
      getContext().registerReceiver(bluetoothScoReceiver, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
    }
  }

  private void unregisterBluetoothScoReceiver() {
    /*Logic: Stop listening for Bluetooth SCO updates.*/
    getContext().unregisterReceiver(bluetoothScoReceiver);
    bluetoothScoReceiver = null;
  }

  private void showSeparatelyOffSnackbar() {
    // Snack bar state: ShowValue
    boolean snackBarShownValue =
        SharedPreferenceHelper.getBooleanOrFalse(getActivity(), "ADJUST_INDEPENDENTLY_SNACKBAR_SHOWN_VALUE");
    // Condition: SnackBar show or not
    // Logic: Do nothing.
    if (snackBarShownValue) {
      return;
    }
    Snackbar.make(viewSwitcher, R.string.adjusting_ears_separately_off_snackbar, Snackbar.LENGTH_SHORT)
            .show();
    // mark snackbar state become ShownValue.
    SharedPreferenceHelper.setBoolean(getActivity(), "ADJUST_INDEPENDENTLY_SNACKBAR_SHOWN_VALUE", true);
  }

  /**
   * This returns the live map, which is null after onDestroyView.
   */
  Map<SoundEffectControlPanel, PopupWindow> getSoundEffectControlPanelMap() {
    return soundEffectControlPanelMap;
  }

  private enum TuningKeySets {
    /**
     * These strings are stored preference names. Renaming one leaves earlier saved values under
     * the old name.
     */
    ON_MEDIA_LEFT("LEFT_TUNING_ON_MEDIA_SETTING_DATA"),
    ON_MEDIA_RIGHT("RIGHT_TUNING_ON_MEDIA_SETTING_DATA"),
    ON_MICROPHONE_LEFT("LEFT_TUNING_SETTING_DATA"),
    ON_MICROPHONE_RIGHT("RIGHT_TUNING_SETTING_DATA");

    final String key;

    TuningKeySets(String key) {
      this.key = key;
    }

    /**
     * Any channel other than 0 selects the right-ear key.
     */
    static String getTuningKey(boolean onMedia, int channel) {
      if (onMedia) {
        return (channel == 0 ? ON_MEDIA_LEFT : ON_MEDIA_RIGHT).key;
      } else {
        return (channel == 0 ? ON_MICROPHONE_LEFT : ON_MICROPHONE_RIGHT).key;
      }
    }
  }

  private enum LoudnessKeySets {
    ON_MEDIA_LEFT ("LEFT_LOUDNESS_ON_MEDIA_SETTING_DATA"),
    ON_MEDIA_RIGHT ("RIGHT_LOUDNESS_ON_MEDIA_SETTING_DATA"),
    ON_MICROPHONE_LEFT ("LEFT_LOUDNESS_SETTING_DATA"),
    ON_MICROPHONE_RIGHT ("RIGHT_LOUDNESS_SETTING_DATA");

    final String key;

    LoudnessKeySets(String key) {
      this.key = key;
    }

    static String getLoudnessKey(boolean onMedia, int channel) {
      if (onMedia) {
        return (channel == 0 ? ON_MEDIA_LEFT : ON_MEDIA_RIGHT).key;
      } else {
        return (channel == 0 ? ON_MICROPHONE_LEFT : ON_MICROPHONE_RIGHT)
                .key;
      }
    }
  }

  static final class BluetoothScoReceiver extends BroadcastReceiver {
    private final SoundTabFragment soundTabFragment;

    public BluetoothScoReceiver(SoundTabFragment soundTabFragment) {
      this.soundTabFragment = soundTabFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
      // ACTION_SCO_AUDIO_STATE_UPDATED is sticky, so registering delivers the last known state at
      // once. That replay is skipped so only real changes reload the view.
      if (isInitialStickyBroadcast()) {
        LogUtils.i(TAG, "Ignoring initial sticky Bluetooth SCO update with state: " + state);
        return;
      }

      LogUtils.d(TAG, "Bluetooth SCO connected state = " + state);

      switch (state) {
        // An SCO headset can be a mono output, so the view is reloaded and may collapse. The
        // snackbar explains why the separate view went away.
        case AudioManager.SCO_AUDIO_STATE_CONNECTED:
          /*Condition: Bluetooth SCO connected. */
          soundTabFragment.showSeparatelyOffSnackbar();
          // If new device is single output port: disable all views and uncheck expand
          // view automatically.
          soundTabFragment.loadViewData(
              SharedPreferenceHelper.getBooleanOrFalse(context, "ADJUST_INDEPENDENTLY_SETTING_DATA"));
          soundTabFragment.enableAnimation();
          break;
        case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
          /*Condition: Bluetooth SCO disconnected. */
          /*Logic: Reload the view for the current output device.*/
          soundTabFragment.loadViewData(
              SharedPreferenceHelper.getBooleanOrFalse(context, "ADJUST_INDEPENDENTLY_SETTING_DATA"));
          break;
        // SCO_AUDIO_STATE_CONNECTING and SCO_AUDIO_STATE_ERROR are ignored.
        case AudioManager.SCO_AUDIO_STATE_ERROR:
        case AudioManager.SCO_AUDIO_STATE_CONNECTING:
          break;
        default:
          // Any state outside the four handled ones throws, including the -1 default when the
          // extra is missing.
          throw new IllegalStateException("Illegal Bluetooth SCO state" + state);
      }
    }
  }
}
