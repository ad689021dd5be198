/*
 * Ties the audio settings controls (switches, sliders and per-ear rows) to the view model. The
 * constructor builds its listeners, the status view and a permission controller, then registers
 * for lifecycle events so that onStart runs refreshControls. refreshControls sets the switches and
 * the noise-reduction slider, and lets setChildrenEnabled and refreshMonoState decide what is
 * enabled. It ends in updateLabels, which copies the active audiogram's two points into the
 * sliders. Slider edits come back through SliderChangeListener, which replaces the state field and
 * pushes the new audiogram to the view model.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.google.android.accessibility.soundamplifier.R;

import com.google.android.accessibility.soundamplifier.ui.drawer.AudioBalanceSeekBar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.slider.Slider;

import java.util.List;

/**
 * Binds the audio settings screen to the view model. It registers with the activity's lifecycle,
 * and onStart refreshes every control.
 */
public final class AudioSettingsView implements DefaultLifecycleObserver {
    public final LifecycleActivity activity;
    public final AudioSettingsViewModel viewModel;
    private final PermissionController permissionController;
    private final PermissionListener audioStateListener;
    public final Slider.OnChangeListener sliderListener;
    public final ContentObserver settingsObserver;
    public final AmplifierStatusView statusController;
    public final BroadcastReceiver receiver;
    /**
     * Local copy of the active audiogram. updateLabels replaces it from the view model, and
     * SliderChangeListener replaces it after each edit, so the next edit starts from the latest
     * points.
     */
    public Audiogram state;
    /**
     * Makes registerScoReceiver register the receiver at most once while the flag stays true.
     */
    public boolean receiverRegistered = false;
    /**
     * These view fields are assigned outside this constructor. refreshControls and its helpers
     * dereference them, so they must be set before onStart.
     */
    public ConstraintLayout contentLayout;
    public LinearLayout headerLayout;
    public LinearLayout conversationRow;
    public RelativeLayout noiseReductionSection;
    public RelativeLayout boostSection;
    public MaterialSwitch noiseReductionSwitch;
    public MaterialButton adjustEachEarButton;
    public MaterialSwitch boostSwitch;
    public Slider noiseReductionSlider;
    public Slider rightLoudnessSlider;
    public Slider leftLoudnessSlider;
    public Slider rightTuningSlider;
    public Slider leftTuningSlider;
    public AudioBalanceSeekBar leftLoudnessRow;
    public AudioBalanceSeekBar rightLoudnessRow;
    public AudioBalanceSeekBar leftTuningRow;
    public AudioBalanceSeekBar rightTuningRow;

    public AudioSettingsView(LifecycleActivity activity, AudioSettingsViewModel viewModel) {
        // The listeners capture this before the fields are set, but they only call back later,
        // when events arrive.
        Slider.OnChangeListener stateListener = new SliderChangeListener(this);
        ContentObserver settingsObserver = new SettingsObserver(this);
        PermissionListener stateListener2 = new AudioStateListener(this);

        this.sliderListener = stateListener;
        this.settingsObserver = settingsObserver;
        this.audioStateListener = stateListener2;
        this.viewModel = viewModel;
        this.activity = activity;
        this.state = viewModel.getActiveAudiogram();
        this.receiver = new ScoAudioStateReceiver(this);
        // The permission controller reports to the same AudioStateListener stored above, and its
        // grant callback re-enters ensureLandingCompleted.
        this.permissionController = new PermissionController(activity, stateListener2);
        this.statusController = new AmplifierStatusView(activity, viewModel);
        // Registered last because a lifecycle that is already started delivers onStart to a new
        // observer right away, so all final fields must be set by then.
        activity.getLifecycle().addObserver(this);
    }

    /**
     * Converts a 0 to 1 fraction to a whole percent, rounding to nearest: 0.456f gives 46 and
     * 0.004f gives 0.
     */
    private static final int toPercent(float value) {
        return Math.round(100.0f * value);
    }

    /**
     * Checks the same landing-page flag as AmplifierStatusView.onResume. With the flag set and all
     * required permissions held, listening starts. If a permission is missing, the request goes
     * out and the method returns, to run again from onPermissionsGranted; a denial does nothing.
     * Without the flag the tutorial is launched instead.
     */
    public final void ensureLandingCompleted() {
        LifecycleActivity activity = this.activity;
        if (SoundSettingsPrefs.getBooleanSetting(activity, "LOOKING_TO_LISTEN_LANDING_PAGE_COMPLETED_SP_KEY")) {
            PermissionController permissionController = this.permissionController;
            if (!permissionController.checkPermissions(activity, AppPermissions.getRequiredPermissions())) {
                permissionController.requestPermissions(AppPermissions.getRequiredPermissions());
                return;
            }
            AudioSettingsViewModel viewModel = this.viewModel;
            viewModel.setLookingToListen(true);
            viewModel.setCharacterState(CharacterState.LOOKING_TO_LISTEN);
            return;
        }
        TutorialLauncher.launchTutorial(activity, new DispatchTask(this, 5));
    }

    public final void refreshControls() {
        AudioSettingsViewModel viewModel = this.viewModel;
        boolean onMicrophone = viewModel.isCharacterIn(CharacterState.ON_MICROPHONE);
        boolean lookingToListen = viewModel.isCharacterIn(CharacterState.LOOKING_TO_LISTEN);
        MutableLiveData lookingToListenState = viewModel.lookingToListen;
        // getValue is unboxed here and below, so lookingToListen, dynamicsProcessing and
        // adjustIndependently must already hold non-null values, or a NullPointerException
        // follows.
        boolean noiseReductionOn = lookingToListen || ((Boolean) lookingToListenState.getValue()).booleanValue();
        this.noiseReductionSwitch.setChecked(noiseReductionOn);
        // The switch shows the listening state but can be used only in ON_MICROPHONE.
        this.noiseReductionSwitch.setEnabled(onMicrophone);
        // Under the same condition as noiseReductionOn, the noise-reduction slider is dimmed to 30%
        // and disabled.
        this.noiseReductionSlider.setAlpha(!lookingToListen && !((Boolean) lookingToListenState.getValue()).booleanValue() ? 0.3f : 1.0f);
        this.noiseReductionSlider.setEnabled(lookingToListen || ((Boolean) lookingToListenState.getValue()).booleanValue());
        this.boostSwitch.setChecked(((Boolean) viewModel.dynamicsProcessing.getValue()).booleanValue());
        boolean dspOn = ((Boolean) viewModel.dynamicsProcessing.getValue()).booleanValue();
        // setChildrenEnabled runs refreshMonoState when it reaches the adjust-each-ear button, and
        // it runs again below.
        this.setChildrenEnabled(this.boostSection, dspOn);
        float gain = viewModel.noiseReduction.gain;
        // The stored fraction is scaled to the slider's percent range without rounding, so 0.25
        // gives 25.0; the ear sliders go through toPercent instead.
        this.noiseReductionSlider.setValue(gain * 100.0f);
        this.refreshMonoState();
        // Read after refreshMonoState, so a value that mono audio or Bluetooth SCO forced off is
        // the one used for labels.
        boolean adjustIndependently = ((Boolean) viewModel.adjustIndependently.getValue()).booleanValue();
        this.updateLabels(adjustIndependently);
    }

    /**
     * Recomputes whether the adjust-each-ear button is usable. The local bluetoothScoOn is true
     * when the system master_mono setting is 1 (a missing setting counts as 0) or Bluetooth SCO is
     * on. In that case adjustIndependently is forced false; otherwise it is written back
     * unchanged. It does not relabel the sliders itself, and it runs from refreshControls,
     * setChildrenEnabled and SettingsObserver.
     */
    public final void refreshMonoState() {
        AudioSettingsViewModel viewModel = this.viewModel;
        boolean boostOn = ((Boolean) viewModel.dynamicsProcessing.getValue()).booleanValue();
        boolean bluetoothScoOn;
        ContentResolver contentResolver = viewModel.deviceMonitor.context.getContentResolver();
        if (Settings.System.getInt(contentResolver, "master_mono", 0) == 1 || this.viewModel.deviceMonitor.isBluetoothScoOn()) {
            bluetoothScoOn = true;
        } else {
            bluetoothScoOn = false;
        }
        this.viewModel.setAdjustIndependently(((Boolean) this.viewModel.adjustIndependently.getValue()).booleanValue() && !bluetoothScoOn);
        // The adjust-each-ear button is usable only with dynamics processing on and neither
        // condition above holding.
        this.adjustEachEarButton.setAlpha(boostOn && !bluetoothScoOn ? 1.0f : 0.3f);
        this.adjustEachEarButton.setEnabled(boostOn && !bluetoothScoOn);
    }

    public final void updateLabels(boolean independent) {
        // Independent mode relabels both sides. Shared mode relabels only the adjust-each-ear button
        // and the left row's sliders, so the right row's descriptions keep their previous text.
        if (independent) {
            this.adjustEachEarButton.setContentDescription(this.activity.getString(R.string.adjust_both_ears));
            this.leftTuningSlider.setContentDescription(this.activity.getString(R.string.tuning_left_description));
            this.rightTuningSlider.setContentDescription(this.activity.getString(R.string.tuning_right_description));
            this.leftLoudnessSlider.setContentDescription(this.activity.getString(R.string.loudness_left_description));
            this.rightLoudnessSlider.setContentDescription(this.activity.getString(R.string.loudness_right_description));
        }
        MaterialButton materialButton = this.adjustEachEarButton;
        if (!independent) {
            materialButton.setContentDescription(this.activity.getString(R.string.adjust_each_ear));
            this.leftTuningSlider.setContentDescription(this.activity.getString(R.string.tuning_description));
            this.leftLoudnessSlider.setContentDescription(this.activity.getString(R.string.loudness_description));
        }
        // Re-read from the view model, replacing any local edits held in state, before the sliders
        // are filled.
        this.state = this.viewModel.getActiveAudiogram();
        // Point 0 is the left ear and point 1 the right (the rows labelled L and R). This matches
        // the slider tags.
        for (int ear : new int[]{0, 1}) {
            boolean left;
            if (ear == 0) {
                left = true;
            } else {
                left = false;
            }
            Slider loudnessSlider = left ? this.leftLoudnessSlider : this.rightLoudnessSlider;
            // The audiogram must hold at least two points, because get(1) on a shorter list throws
            // IndexOutOfBoundsException.
            List points = this.state.points;
            int pointIndex = left ? 0 : 1;
            float value = ((AudiogramPoint) points.get(pointIndex)).loudness;
            // For example, a stored loudness of 0.456 shows as 46, and SliderChangeListener stores
            // a user value of 46 back as 0.46.
            loudnessSlider.setValue(toPercent(value));
            Slider tuningSlider = left ? this.leftTuningSlider : this.rightTuningSlider;
            float gainValue = ((AudiogramPoint) this.state.points.get(pointIndex)).tuning;
            tuningSlider.setValue(toPercent(gainValue));
        }
        // The left rows stay visible in both modes and only get setIndicatorVisible(independent),
        // while the right rows are GONE unless independent.
        this.leftLoudnessRow.setIndicatorVisible(independent);
        this.rightLoudnessRow.setVisibility(true != independent ? View.GONE : View.VISIBLE);
        this.leftTuningRow.setIndicatorVisible(independent);
        this.rightTuningRow.setVisibility(true != independent ? View.GONE : View.VISIBLE);
        MaterialButton materialButton2 = this.adjustEachEarButton;
        int stringRes;
        if (independent) {
            stringRes = R.string.adjust_both_ears;
        } else {
            stringRes = R.string.adjust_each_ear;
        }
        materialButton2.setText(stringRes);
    }

    /**
     * Recursively enables descendants and dims disabled ones to 30%. Switches are skipped, and the
     * adjust-each-ear button takes its state from refreshMonoState instead.
     */
    public final void setChildrenEnabled(ViewGroup layout, boolean enabled) {
        // Only leaf views are enabled and dimmed, and containers keep their own alpha, so nested
        // dims never multiply (0.3 inside 0.3 would give 0.09).
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            // Switches keep whatever enabled state and alpha they already have.
            if (!(child instanceof MaterialSwitch)) {
                if (child == this.adjustEachEarButton) {
                    // refreshMonoState ignores the enabled argument and reads dynamicsProcessing
                    // from the view model itself.
                    this.refreshMonoState();
                } else if (child instanceof ViewGroup) {
                    this.setChildrenEnabled((ViewGroup) child, enabled);
                } else {
                    child.setEnabled(enabled);
                    child.setAlpha(true == enabled ? 1.0f : 0.3f);
                }
            }
        }
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        // Runs on every start, so returning to the screen repaints the controls from the view
        // model.
        this.refreshControls();
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
    }

    /**
     * hasChecked chooses which field is filled, and the other keeps its default. For example, (40,
     * true, false) yields value 40 with checked false.
     */
    public final SettingsRowState buildRowState(int value, boolean checked, boolean hasChecked) {
        SettingsRowState rowState = new SettingsRowState();
        if (hasChecked) {
            rowState.checked = checked;
        } else {
            rowState.value = value;
        }
        return rowState;
    }

    /**
     * Makes the same choice as buildRowState, with the tuning title and summary resources added.
     */
    public final SettingsRowState buildTitledRowState(int value, boolean checked, boolean hasChecked) {
        SettingsRowState rowState = new SettingsRowState();
        rowState.titleResId = R.string.menu_item_title_tuning;
        rowState.summaryResId = R.string.menu_item_summary_tuning;
        if (hasChecked) {
            rowState.checked = checked;
        } else {
            rowState.value = value;
        }
        return rowState;
    }

    public final void registerScoReceiver() {
        // Repeated calls do nothing while the flag is set.
        if (this.receiverRegistered) {
            return;
        }
        BroadcastReceiver broadcastReceiver = this.receiver;
        IntentFilter intentFilter = new IntentFilter("android.media.ACTION_SCO_AUDIO_STATE_UPDATED");
        // RECEIVER_NOT_EXPORTED keeps other apps from sending to this receiver, while the system's
        // SCO state broadcast still arrives.
        ContextCompat.registerReceiver(this.activity, broadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        this.receiverRegistered = true;
    }

    /**
     * Each argument is a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public final void setPanelVisibility(int contentVisibility, int headerVisibility, int noiseReductionVisibility, int boostVisibility) {
        this.contentLayout.setVisibility(contentVisibility);
        // conversationRow is always GONE, whatever the arguments.
        this.conversationRow.setVisibility(View.GONE);
        this.headerLayout.setVisibility(headerVisibility);
        this.noiseReductionSection.setVisibility(noiseReductionVisibility);
        this.boostSection.setVisibility(boostVisibility);
    }
}
