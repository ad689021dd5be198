/*
 * Builds and runs the main sound amplifier screen around one shared AudioSettingsViewModel.
 * onCreate gets the view model from the injected factory, then hands it to the toolbar, settings
 * panel, spectrum, mode-switcher and L2L controllers, binds each controller to its views, and
 * finally subscribes them to the view model's LiveData. The Up button and back key either step
 * back inside the looking-to-listen flow or, outside it, toggle a looped sample that is copied
 * from a raw resource into the cache. onSaveInstanceState and onCreate pass a configuration-change
 * flag between them. onResume shows one-time promo screens and stops the load timer that onCreate
 * started, and onStart and onStop flip the view model's receiver flag.
 */
package com.google.android.accessibility.soundamplifier.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.camera.core.Preview;
import androidx.camera.core.impl.utils.Threads;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import com.google.android.accessibility.soundamplifier.R;

import com.google.android.accessibility.soundamplifier.audio.wrapper.AudioDeviceInfoWrapper;
import com.google.android.accessibility.soundamplifier.ui.audiovisualizationview.SpectrumContainerView;
import com.google.android.accessibility.soundamplifier.ui.dialog.ShowAppIconDialogActivity;
import com.google.android.accessibility.soundamplifier.ui.dialog.UserFeedbackDialogActivity;
import com.google.android.accessibility.soundamplifier.ui.drawer.AudioBalanceSeekBar;
import com.google.android.accessibility.soundamplifier.ui.l2l.L2LContainerView;
import com.google.android.accessibility.soundamplifier.ui.modeswitcher.ModeSwitcherLayout;
import com.google.android.accessibility.soundamplifier.ui.onboarding.ConversationModeOnboardingActivity;
import com.google.android.accessibility.soundamplifier.ui.onboarding.PromoActivity;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.slider.Slider;
import com.google.common.base.Splitter;
import com.google.common.collect.Iterables;
import com.google.common.io.ByteStreams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.AmplifierConfig;
import unnamed.AmplifierStatusView;
import unnamed.ApiHelper;
import unnamed.AudioRoute;
import unnamed.AudioRouteManager;
import unnamed.AudioSample;
import unnamed.AudioSettingsView;
import unnamed.AudioSettingsViewModel;
import unnamed.CameraInfoImpl;
import unnamed.CameraPipeline;
import unnamed.AnimationTracker;
import unnamed.Callback2;
import unnamed.CharacterState;
import unnamed.ClickListener;
import unnamed.ConfigHolder;
import unnamed.DebugLog;
import unnamed.DimPopupWindow;
import unnamed.DispatchingObserver;
import unnamed.Defaults;
import unnamed.InjectableActivity;
import unnamed.L2LController;
import unnamed.LifecycleActivity;
import unnamed.ModeSwitcherController;
import unnamed.PeriodicLevelResetter;
import unnamed.PlaybackLoopMode;
import unnamed.ServiceLocator;
import unnamed.SettingsLoadRequest;
import unnamed.SettingsHolder;
import unnamed.SettingsUtil;
import unnamed.FeedbackSender;
import unnamed.SoundSettingsPrefs;
import unnamed.SpectrumPanelPresenter;
import unnamed.StartupMetrics;
import unnamed.StatusPoller;
import unnamed.SwitchCheckListener;
import unnamed.TaggedLogger;
import unnamed.ToolbarController;
import unnamed.UsageLogger;
import unnamed.AudioViewModelFactory;
import unnamed.eva;

public final class SoundAmplifierSettingActivity extends InjectableActivity {

    /**
     * State shared by every controller built in onCreate. It is assigned there, so anything that
     * reads it before onCreate runs gets null.
     */
    public AudioSettingsViewModel viewModel;
    /**
     * Not assigned in this class. onCreate passes it to ViewModelProvider, so it has to hold a
     * factory before that call.
     */
    public AudioViewModelFactory viewModelFactory;
    /**
     * Created on the first instructions tap when instructions_as_popup is true, then reused for
     * later taps.
     */
    DimPopupWindow overflowPopupMenu;
    public Object dataStore;
    private ToolbarController toolbarController;
    private AudioRouteManager routeManager;
    private AudioSettingsView settingsView;
    private SpectrumPanelPresenter spectrumController;
    private ModeSwitcherController modeSwitcherController;
    /**
     * onCreate builds a controller only while this is still null, so a value assigned before
     * onCreate is kept and wired up instead.
     */
    L2LController l2lController;
    /**
     * onOptionsItemSelected reads its context and adapter to build the debug options dialog.
     */
    private CameraInfoImpl debugOptions;
    final UsageLogger logger = UsageLogger.instance;
    /**
     * Passed to the L2LController that onCreate builds.
     */
    private final AnimationTracker animationTracker = new AnimationTracker(this);
    /**
     * Registered with observeForever rather than with a lifecycle owner, so onDestroy has to
     * remove it by hand.
     */
    private DispatchingObserver eventCodeObserver;

    @Override
    protected final void onCreate(Bundle state) {
        // Starts the load timer and stores its handle in loadTimer.second. onResume passes that
        // handle to stopTimer.
        ConfigHolder loadTimer = StartupMetrics.loadTimer;
        loadTimer.second = ((ServiceLocator) loadTimer.first).metrics.startTimer();
        super.onCreate(state);
        setContentView(R.layout.activity_main);
        // ViewModelProvider returns the same view model to a recreated activity after a
        // configuration change, so every controller built below shares state that survives
        // rotation.
        viewModel = new ViewModelProvider(this, this.viewModelFactory).get(AudioSettingsViewModel.class);
        // The same route manager goes to both the toolbar and the mode switcher, so both read one
        // source of output-route state.
        routeManager = new AudioRouteManager(this);
        toolbarController = new ToolbarController(this, viewModel, routeManager);
        settingsView = new AudioSettingsView(this, viewModel);
        spectrumController = new SpectrumPanelPresenter(this, viewModel);
        modeSwitcherController = new ModeSwitcherController(this, viewModel, routeManager);
        AudioDeviceInfoWrapper audioDeviceInfo = null;
        if (l2lController == null) {
            AmplifierConfig config = L2LController.DEFAULT_CONFIG;
            l2lController = new L2LController(this, viewModel, new CameraPipeline(this, viewModel), animationTracker, audioDeviceInfo);
        }
        // menuState carries this activity and a Callback2 into debugOptions.
        ConfigHolder menuState = new ConfigHolder(0);
        menuState.first = this;
        menuState.second = new Callback2(this, null);
        debugOptions = new CameraInfoImpl(menuState);
        // True only when onSaveInstanceState stored the flag before this recreation. It is false
        // on a fresh start, where state is null, and when the key is absent. The mode switcher
        // step below uses it.
        boolean changingConfigurations = state != null ? state.getBoolean("isChangingConfigurations") : false;
        setContentView(R.layout.activity_main);
        ToolbarController binder = this.toolbarController;
        MaterialToolbar toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        LifecycleActivity host = binder.activity;
        // Installs the toolbar as the support action bar. A theme that already supplies a window
        // action bar makes this throw IllegalStateException instead of silently keeping two bars.
        host.setSupportActionBar(toolbar);
        binder.actionBar = host.getSupportActionBar();
        binder.actionBar.setDisplayHomeAsUpEnabled(true);
        String string = host.getString(R.string.play_sample_description);
        // The navigation description must be set before the search below, because that search
        // looks for it. If no view matches, the list stays empty and get(0) throws
        // IndexOutOfBoundsException.
        toolbar.setNavigationContentDescription(string);
        final ArrayList<View> arrayList = new ArrayList<>();
        // Flag 2 is View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION, so the match is the navigation
        // button, which setDisplayHomeAsUpEnabled(true) above created.
        toolbar.findViewsWithText(arrayList, string, 2);
        final View view = arrayList.get(0);
        // The Up button doubles as the sample player, which is handled in the home branch of
        // onOptionsItemSelected. That is why its content description is play_sample_description.
        view.setTag(host.getString(R.string.sample_button_tag));
        CharacterState characterState = (CharacterState) binder.viewModel.characterState.getValue();
        // Runs after actionBar is assigned, because the refresh works through the controller's
        // fields.
        binder.refresh();
        AudioSettingsView panel = settingsView;
        // Every panel view below is looked up inside panel_root rather than across the whole
        // window.
        ViewGroup group = (ViewGroup) findViewById(R.id.panel_root);
        panel.contentLayout = (ConstraintLayout) group.findViewById(R.id.panel_off_content);
        panel.headerLayout = (LinearLayout) group.findViewById(R.id.status_header);
        AmplifierStatusView statusView = panel.statusController;
        LinearLayout linearLayout = panel.headerLayout;
        statusView.primaryText = (TextView) linearLayout.findViewById(R.id.status_text);
        statusView.secondaryText = (TextView) linearLayout.findViewById(R.id.status_detail_text);
        statusView.primaryButton = (MaterialButton) linearLayout.findViewById(R.id.status_primary_button);
        // The four status buttons differ only by the code each ClickListener gets together with
        // statusView, which is 5, 6, 7 or 8.
        statusView.primaryButton.setOnClickListener(new ClickListener(statusView, 5, null));
        statusView.secondaryButton = (MaterialButton) linearLayout.findViewById(R.id.status_secondary_button);
        statusView.secondaryButton.setOnClickListener(new ClickListener(statusView, 6, null));
        statusView.tertiaryButton = (MaterialButton) linearLayout.findViewById(R.id.status_tertiary_button);
        statusView.tertiaryButton.setOnClickListener(new ClickListener(statusView, 7, null));
        statusView.quaternaryButton = (MaterialButton) linearLayout.findViewById(R.id.status_quaternary_button);
        statusView.quaternaryButton.setOnClickListener(new ClickListener(statusView, 8, null));
        AudioSettingsViewModel statusViewModel = statusView.viewModel;
        // Pushes the current state and code into the header right after binding, so it matches the
        // view model even before the observers added near the end of onCreate fire.
        statusView.onStateChanged((CharacterState) statusViewModel.characterState.getValue());
        statusView.onSecondaryStep((Integer) statusViewModel.lastCode.getValue());
        panel.conversationRow = (LinearLayout) group.findViewById(R.id.conversation_row);
        panel.conversationRow.setOnClickListener(new ClickListener(panel, 11, null));
        panel.boostSection = (RelativeLayout) group.findViewById(R.id.boost_section);
        panel.noiseReductionSection = (RelativeLayout) group.findViewById(R.id.noise_reduction_section);
        panel.noiseReductionSlider = (Slider) group.findViewById(R.id.noise_reduction_slider);
        // Clearing before adding leaves exactly one sliderListener on the slider, even if the same
        // views are bound again.
        panel.noiseReductionSlider.clearOnChangeListeners();
        panel.noiseReductionSlider.clearOnSliderTouchListeners();
        panel.noiseReductionSlider.addOnChangeListener(panel.sliderListener);
        // All five sliders share sliderListener. Their tags 0 to 4 stay distinct: noise reduction
        // 0, left loudness 1, left tuning 2, right loudness 3, right tuning 4.
        panel.noiseReductionSlider.setTag(0);
        LifecycleActivity context = panel.activity;
        // True when either ear label is longer than one character. Labels "L" and "R" give false,
        // while "Left" and "R" give true. The same value goes to all four row-state builders.
        boolean wideLabels = (context.getResources().getString(R.string.left_ear_label).length() > 1 || context.getResources().getString(R.string.right_ear_label).length() > 1);
        panel.leftLoudnessRow = (AudioBalanceSeekBar) group.findViewById(R.id.loudness_left_row);
        // Loudness rows use buildRowState and tuning rows use buildTitledRowState. The boolean is
        // false for left rows and true for right rows.
        panel.leftLoudnessRow.setState(panel.buildRowState(R.string.left_ear_label, false, wideLabels));
        // Each slider is looked up inside its own row, because all four rows share the id
        // balance_slider. A lookup from group would always return the first row's slider.
        panel.leftLoudnessSlider = (Slider) panel.leftLoudnessRow.findViewById(R.id.balance_slider);
        panel.leftLoudnessSlider.clearOnChangeListeners();
        panel.leftLoudnessSlider.clearOnSliderTouchListeners();
        panel.leftLoudnessSlider.addOnChangeListener(panel.sliderListener);
        panel.leftLoudnessSlider.setTag(1);
        panel.rightLoudnessRow = (AudioBalanceSeekBar) group.findViewById(R.id.loudness_right_row);
        panel.rightLoudnessRow.setState(panel.buildRowState(R.string.right_ear_label, true, wideLabels));
        panel.rightLoudnessSlider = (Slider) panel.rightLoudnessRow.findViewById(R.id.balance_slider);
        panel.rightLoudnessSlider.clearOnChangeListeners();
        panel.rightLoudnessSlider.clearOnSliderTouchListeners();
        panel.rightLoudnessSlider.addOnChangeListener(panel.sliderListener);
        panel.rightLoudnessSlider.setTag(3);
        panel.leftTuningRow = (AudioBalanceSeekBar) group.findViewById(R.id.tuning_left_row);
        panel.leftTuningRow.setState(panel.buildTitledRowState(R.string.left_ear_label, false, wideLabels));
        panel.leftTuningSlider = (Slider) panel.leftTuningRow.findViewById(R.id.balance_slider);
        panel.leftTuningSlider.clearOnChangeListeners();
        panel.leftTuningSlider.clearOnSliderTouchListeners();
        panel.leftTuningSlider.addOnChangeListener(panel.sliderListener);
        panel.leftTuningSlider.setTag(2);
        panel.rightTuningRow = (AudioBalanceSeekBar) group.findViewById(R.id.tuning_right_row);
        panel.rightTuningRow.setState(panel.buildTitledRowState(R.string.right_ear_label, true, wideLabels));
        panel.rightTuningSlider = (Slider) panel.rightTuningRow.findViewById(R.id.balance_slider);
        panel.rightTuningSlider.clearOnChangeListeners();
        panel.rightTuningSlider.clearOnSliderTouchListeners();
        panel.rightTuningSlider.addOnChangeListener(panel.sliderListener);
        panel.rightTuningSlider.setTag(4);
        panel.noiseReductionSwitch = (MaterialSwitch) group.findViewById(R.id.noise_reduction_switch);
        panel.noiseReductionSwitch.setOnCheckedChangeListener(new SwitchCheckListener(panel, 3));
        panel.boostSwitch = (MaterialSwitch) group.findViewById(R.id.boost_switch);
        panel.boostSwitch.setOnCheckedChangeListener(new SwitchCheckListener(panel, 4));
        panel.adjustEachEarButton = (MaterialButton) group.findViewById(R.id.adjust_each_ear_button);
        panel.adjustEachEarButton.setOnClickListener(new ClickListener(panel, 12, null));
        // Listens for changes to the Settings.System master_mono value. With notifyForDescendants
        // set to false, only that exact URI triggers settingsObserver.
        context.getContentResolver().registerContentObserver(Settings.System.getUriFor("master_mono"), false, panel.settingsObserver);
        SpectrumPanelPresenter spectrum = this.spectrumController;
        ViewGroup spectrumGroup = (ViewGroup) findViewById(R.id.spectrum_group);
        // The frame is looked up across the whole window, while the spectrum view and its overlays
        // are looked up inside spectrum_group.
        spectrum.container = (FrameLayout) findViewById(R.id.spectrum_frame);
        spectrum.spectrumView = (SpectrumContainerView) spectrumGroup.findViewById(R.id.spectrum_view);
        spectrum.primaryView = spectrumGroup.findViewById(R.id.spectrum_overlay_primary);
        spectrum.secondaryView = spectrumGroup.findViewById(R.id.spectrum_overlay_secondary);
        // Both spectrum frames start fully transparent. updateForState on the next line then
        // decides what becomes visible.
        spectrum.primaryView.setAlpha(0.0f);
        spectrum.secondaryView.setAlpha(0.0f);
        spectrum.updateForState((CharacterState) spectrum.viewModel.characterState.getValue());
        final ModeSwitcherController modeSwitcher = this.modeSwitcherController;
        ModeSwitcherLayout modeSwitcherLayout = (ModeSwitcherLayout) findViewById(R.id.mode_switcher);
        modeSwitcher.switcher = modeSwitcherLayout;
        AudioRouteManager audioRouteManager = modeSwitcher.routeManager;
        // The hint shows only when isWiredOrUsbOutput reports a wired or USB output.
        boolean routeAvailable = audioRouteManager.isWiredOrUsbOutput();
        modeSwitcher.switcher.setHintVisible(routeAvailable);
        // With no such output on a fresh start, the microphone source resets to DEFAULT_PHONE.
        // After a rotation, where changingConfigurations is true, the user's current choice is
        // kept.
        if (!routeAvailable && !changingConfigurations) {
            modeSwitcher.viewModel.setMicrophoneSource(AudioRoute.DEFAULT_PHONE);
        }
        AudioSettingsViewModel viewModel2 = modeSwitcher.viewModel;
        // The shown field is cleared together with the visibility so the
        // layout's own state matches the view.
        if (viewModel2.isCharacterIn(CharacterState.LOOKING_TO_LISTEN)) {
            modeSwitcherLayout.setVisibility(View.GONE);
            modeSwitcherLayout.shown = false;
        }
        modeSwitcher.showState((CharacterState) viewModel2.characterState.getValue());
        // Registering as both a layout listener and a device callback lets the controller react to
        // the user's taps on the switcher and to audio devices being added or removed.
        modeSwitcherLayout.listeners.add(modeSwitcher);
        audioRouteManager.registerDeviceCallback(modeSwitcher);
        L2LController l2L = this.l2lController;
        L2LContainerView container = (L2LContainerView) findViewById(R.id.l2l_container);
        CameraPipeline cameraController = l2L.cameraPipeline;
        // The pipeline is reset before the container and a new preview are attached to it.
        cameraController.reset();
        l2L.containerView = container;
        PreviewView previewView = container.previewView;
        Preview.Builder previewUseCase = new Preview.Builder();
        previewUseCase.build();
        // The preview kept by the pipeline comes from this second build call.
        cameraController.preview = previewUseCase.build();
        Preview preview = cameraController.preview;
        // checkMainThread throws unless this runs on the main thread, which setSurfaceProvider
        // requires.
        Threads.checkMainThread();
        preview.setSurfaceProvider(previewView.getSurfaceProvider());
        container.actionButton.setOnClickListener(l2L.clickListener);
        // Starts only after the container, preview surface and action button are wired.
        l2L.start();
        getWindow().setStatusBarColor(getColor(R.color.main_bar_background));
        getWindow().setNavigationBarColor(getColor(R.color.main_bar_background));
        ToolbarController binder2 = this.toolbarController;
        AudioSettingsViewModel settingsViewModel = binder2.viewModel;
        // Every observer from here on pairs a target with a code and is bound to a lifecycle
        // owner, so it gets updates only while that owner is started and is removed automatically
        // when it is destroyed.
        settingsViewModel.characterState.observe(binder2.activity, new DispatchingObserver(binder2, 19));
        settingsViewModel.playState.observe(binder2.activity, new DispatchingObserver(binder2, 20));
        AudioSettingsView panel2 = settingsView;
        AudioSettingsViewModel panelViewModel = panel2.viewModel;
        panelViewModel.characterState.observe(panel2.activity, new DispatchingObserver(panel2, 12));
        panelViewModel.adjustIndependently.observe(panel2.activity, new DispatchingObserver(panel2, 13));
        AmplifierStatusView statusView2 = panel2.statusController;
        AudioSettingsViewModel settingsViewModel2 = statusView2.viewModel;
        settingsViewModel2.characterState.observe(statusView2.activity, new DispatchingObserver(statusView2, 8));
        settingsViewModel2.lastCode.observe(statusView2.activity, new DispatchingObserver(statusView2, 9));
        settingsViewModel2.busy.observe(statusView2.activity, new DispatchingObserver(statusView2, 10));
        settingsViewModel2.noiseMode.observe(statusView2.activity, new DispatchingObserver(statusView2, 11));
        L2LController controller2 = this.l2lController;
        AudioSettingsViewModel l2lViewModel = controller2.viewModel;
        l2lViewModel.characterState.observe(controller2.lifecycleOwner, new DispatchingObserver(controller2, 15));
        l2lViewModel.lastCode.observe(controller2.lifecycleOwner, new DispatchingObserver(controller2, 16));
        l2lViewModel.lastIndex.observe(controller2.lifecycleOwner, new DispatchingObserver(controller2, 17));
        PeriodicLevelResetter levelResetter = controller2.levelResetter;
        // The level resetter and the status poller each observe their own store's lastCode, using
        // their own state field as the lifecycle owner rather than this activity.
        levelResetter.store.lastCode.observe(levelResetter.state, new DispatchingObserver(levelResetter, 6));
        StatusPoller statusPoller = controller2.statusPoller;
        statusPoller.store.lastCode.observe(statusPoller.state, new DispatchingObserver(statusPoller, 7));
        ModeSwitcherController switcherController = this.modeSwitcherController;
        AudioSettingsViewModel switcherViewModel = switcherController.viewModel;
        switcherViewModel.characterState.observe(switcherController.activity, new DispatchingObserver(switcherController, 18));
        SpectrumPanelPresenter panelPresenter = this.spectrumController;
        AudioSettingsViewModel spectrumViewModel = panelPresenter.viewModel;
        spectrumViewModel.characterState.observe(panelPresenter.activity, new DispatchingObserver(panelPresenter, 2));
        spectrumViewModel.lookingToListen.observe(panelPresenter.activity, new DispatchingObserver(panelPresenter, 3));
        spectrumViewModel.dynamicsProcessing.observe(panelPresenter.activity, new DispatchingObserver(panelPresenter, 4));
        spectrumViewModel.volumeLevel.observe(panelPresenter.activity, new DispatchingObserver(panelPresenter, 5));
        // Unlike the observers above, this one isn't bound to the activity lifecycle. It keeps
        // receiving event codes while the activity is stopped, until onDestroy removes it.
        eventCodeObserver = new DispatchingObserver(this, 0);
        viewModel.lastCode.observeForever(eventCodeObserver);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Four items are hidden each time the menu is built. Returning true makes the menu show.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        menu.findItem(R.id.menu_debug_options).setVisible(false);
        menu.findItem(R.id.menu_feedback).setVisible(false);
        menu.findItem(R.id.menu_help_secondary).setVisible(false);
        menu.findItem(R.id.menu_instructions).setVisible(false);
        return true;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK. Inside looking-to-listen it steps back within the screen.
        // Otherwise moveTaskToBack(true) sends the whole task to the background instead of
        // finishing the activity, whether or not this activity is the task root.
        if (keyCode == 4) {
            if (viewModel.isCharacterIn(CharacterState.LOOKING_TO_LISTEN)) {
                navigateBack();
            } else {
                moveTaskToBack(true);
            }
            return true;
        }
        // Every key other than back keeps the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            // Inside looking-to-listen, Up behaves exactly like the back key. Everywhere else it
            // toggles sample playback.
            if (viewModel.isCharacterIn(CharacterState.LOOKING_TO_LISTEN)) {
                navigateBack();
            } else {
                AudioSettingsViewModel vm = viewModel;
                eva audioSample = AudioSample.DEFAULT_INSTANCE.n();
                Object audioSampleValue = viewModel.playState.getValue();
                PlaybackLoopMode value = PlaybackLoopMode.DEFAULT_STOP;
                // This is a toggle. If playState is DEFAULT_STOP, the request is PLAY_LOOPED, and
                // any other playState requests DEFAULT_STOP.
                if (audioSampleValue == value) {
                    value = PlaybackLoopMode.PLAY_LOOPED;
                }
                if (!audioSample.b.F()) {
                    audioSample.n();
                }
                AudioSample loopSample = (AudioSample) audioSample.b;
                loopSample.loopMode = value.number;
                // Bit 8 of bitField is set together with loopMode, and bit 1 is set later
                // together with path.
                loopSample.bitField |= 8;
                // ON_DEVICE_MEDIA plays the media sample, and every other state plays the speech
                // sample.
                int rawResId = viewModel.isCharacterIn(CharacterState.ON_DEVICE_MEDIA) ? R.raw.sample_media : R.raw.sample_speech;
                // The cache file is named after the last path segment of the raw resource.
                TypedValue typedValue = new TypedValue();
                getResources().getValue(rawResId, typedValue, false);
                // typedValue.string holds the resource's file path, so a path like a/b/name.ext
                // gives the cache file name name.ext.
                List segments = Splitter.on("/").splitToList(typedValue.string);
                File file = new File(getCacheDir(), (String) Iterables.getLast(segments));
                // The copy happens only when the cache file is missing. An existing file is reused
                // as it is.
                if (!file.exists()) {
                    // Both streams are closed whether the copy succeeds or fails. A failure during
                    // close is attached as suppressed to the first error, and that first error is
                    // rethrown.
                    try {
                        InputStream inputStream = getResources().openRawResource(rawResId);
                        try {
                            FileOutputStream outputStream = new FileOutputStream(file);
                            try {
                                ByteStreams.copy(inputStream, outputStream);
                            } catch (Throwable throwable) {
                                try {
                                    outputStream.close();
                                } catch (Throwable throwable2) {
                                    throwable.addSuppressed(throwable2);
                                }
                                throw throwable;
                            }
                            outputStream.close();
                        } catch (Throwable throwable) {
                            try {
                                inputStream.close();
                            } catch (Throwable throwable2) {
                                throwable.addSuppressed(throwable2);
                            }
                            throw throwable;
                        }
                        inputStream.close();
                    } catch (IOException exception) {
                        // An IOException produces a log line and removes the partial file, so no
                        // path is sent and a later tap copies the sample again.
                        DebugLog.warn("SoundAmplifierSettingActivity", "Failed to convert raw data.");
                        file.delete();
                        return true;
                    }
                }
                String sampleLabel = file.getAbsolutePath();
                if (!audioSample.b.F()) {
                    audioSample.n();
                }
                AudioSample pathSample = (AudioSample) audioSample.b;
                pathSample.bitField |= 1;
                pathSample.path = sampleLabel;
                // The built sample carries both the loop mode and the cache file's absolute path.
                vm.applyState((AudioSample) audioSample.k());
            }
        }
        else if (itemId == R.id.menu_settings) {
            // Opens the separate settings screen, and the method returns true below.
            startActivity(new Intent(this, SettingsPreferenceActivity.class));
        }
        else if (itemId == R.id.menu_help_secondary) {
            // Secondary help and primary help call launchHelp with 2 and 1 respectively, and both
            // log the same help click.
            ApiHelper.launchHelp(this, 2);
            logger.logHelpClick();
        }
        else if (itemId == R.id.menu_instructions) {
            if (getResources().getBoolean(R.bool.instructions_as_popup)) {
                View anchor = findViewById(R.id.toolbar);
                if (overflowPopupMenu == null) {
                    overflowPopupMenu = new DimPopupWindow(this);
                }
                // The popup hangs below the toolbar, shifted right by the toolbar's width with no
                // vertical shift.
                overflowPopupMenu.showAsDropDown(anchor, anchor.getWidth(), 0);
            } else {
                Intent instructionIntent = new Intent(this, ConversationModeOnboardingActivity.class);
                instructionIntent.addFlags(1350696960);
                startActivity(instructionIntent);
            }
        }
        else if (itemId == R.id.menu_help) {
            ApiHelper.launchHelp(this, 1);
            logger.logHelpClick();
        }
        else if (itemId == R.id.menu_feedback) {
            // The order of checks decides the feedback type. lastCode 2 is checked first, then
            // LOOKING_TO_LISTEN, and both send type 1. ON_MICROPHONE sends type 0, and any other
            // state falls back to sendFeedbackReport.
            if (viewModel.isLastCodeIn(2)) {
                int sessionCount = SettingsHolder.DEFAULT_MODE;
                // The player status is stored in Defaults.DEFAULTS before the screenshot is taken
                // and the dialog opened.
                Defaults.DEFAULTS.handler = viewModel.getPlayerStatus();
                sendFeedback(1, this);
            } else if (viewModel.isCharacterIn(CharacterState.LOOKING_TO_LISTEN)) {
                int sessionCount = SettingsHolder.DEFAULT_MODE;
                Defaults.DEFAULTS.handler = viewModel.getPlayerStatus();
                sendFeedback(1, this);
            } else if (viewModel.isCharacterIn(CharacterState.ON_MICROPHONE)) {
                int sessionCount = SettingsHolder.DEFAULT_MODE;
                Defaults.DEFAULTS.handler = viewModel.getPlayerStatus();
                sendFeedback(0, this);
            } else {
                ApiHelper.sendFeedbackReport(this);
            }
        }
        else if (itemId == R.id.menu_debug_options) {
            // While the amplifier is in DEFAULT_OFF, a short snackbar replaces the dialog.
            if (viewModel.isCharacterIn(CharacterState.DEFAULT_OFF)) {
                View snackbarView = findViewById(R.id.snackbar_anchor);
                Snackbar.make(snackbarView, getString(R.string.turn_on_first), Snackbar.LENGTH_SHORT).show();
                return true;
            }
            MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder((Context) debugOptions.context);
            dialogBuilder.setTitle(R.string.options_dialog_title);
            // The adapter supplies the rows. A null click listener here leaves any handling of
            // taps to the adapter's own views.
            dialogBuilder.setAdapter((ListAdapter) debugOptions.adapter, null);
            dialogBuilder.create().show();
            return true;
        }
        else {
            // Unhandled ids go to the superclass, and every handled branch returns true.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected final void onResume() {
        super.onResume();

        // The promo page has priority. On the first resume it opens and is marked shown, and only
        // on later resumes can the app-icon dialog appear.
        if (SoundSettingsPrefs.getBooleanSetting(this, "KEY_PROMO_PAGE_SHOWN_SP_KEY")) {
            // The app-icon dialog opens at most once, and only on devices with either system
            // feature while isLauncherEnabled reports false.
            if ((getPackageManager().hasSystemFeature("com.google.android.feature.ACCESSIBILITY_PRELOAD") || getPackageManager().hasSystemFeature("com.google.android.feature.PIXEL_2018_EXPERIENCE")) && !SettingsUtil.isLauncherEnabled(this) && !SoundSettingsPrefs.getBooleanSetting(this, "SHOW_APP_ICON_PAGE_SHOWN_VALUE")) {
                    Intent intent = new Intent(this, ShowAppIconDialogActivity.class);
                    intent.addFlags(1350696960);
                    startActivity(intent);
                    SoundSettingsPrefs.setBooleanSetting(this, "SHOW_APP_ICON_PAGE_SHOWN_VALUE", true);
            }
        } else {
            Intent intent = new Intent(this, PromoActivity.class);
            intent.addFlags(1350696960);
            startActivity(intent);
            SoundSettingsPrefs.setBooleanSetting(this, "KEY_PROMO_PAGE_SHOWN_SP_KEY", true);
        }
        ConfigHolder config = StartupMetrics.loadTimer;
        Object settingsLoadRequest = config.second;
        // handle is null if onCreate never started the timer, and then there is nothing to stop.
        if (settingsLoadRequest != null) {
            Object value = config.first;
            TaggedLogger loadTimerTag = new TaggedLogger("LoadSettingActivity");
            ((ServiceLocator) value).metrics.stopTimer((SettingsLoadRequest) settingsLoadRequest, loadTimerTag);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle state) {
        // The flag is written only for a configuration-change recreation, so a later fresh start
        // reads false in onCreate.
        if (isChangingConfigurations()) {
            state.putBoolean("isChangingConfigurations", true);
        }
        super.onSaveInstanceState(state);
    }

    @Override
    protected final void onStart() {
        super.onStart();
        // The receiver flag is false while the activity is visible and true once it stops.
        viewModel.setReceiverFlag(false);
    }

    @Override
    protected final void onStop() {
        super.onStop();
        viewModel.setReceiverFlag(true);
    }

    @Override
    protected void onDestroy() {
        if (eventCodeObserver != null) {
            // The observer is nulled after removal, so a repeated onDestroy skips this block.
            viewModel.lastCode.removeObserver(eventCodeObserver);
            eventCodeObserver = null;
        }
        super.onDestroy();
    }

    /**
     * Picks one of three back steps from the view model. lastCode 6 or 7 moves to code 8 and sends
     * a navigate event, lastCode 2 moves to code 5, and any other case returns the character to
     * ON_MICROPHONE.
     */
    private final void navigateBack() {
        AudioSettingsViewModel controller = viewModel;
        if (controller.isLastCodeIn(6, 7)) {
            controller.setEventCode(8);
            logger.eventLogger.sendEvent("navigate", null);
        } else {
            AudioSettingsViewModel switchBoard = viewModel;
            if (switchBoard.isLastCodeIn(2)) {
                switchBoard.setEventCode(5);
            } else {
                switchBoard.setCharacterState(CharacterState.ON_MICROPHONE);
            }
        }
    }

    private static void sendFeedback(int feedbackType, SoundAmplifierSettingActivity context) {
        byte[] screenshotData;
        Bundle args = new Bundle();
        // A null capture becomes an empty array, so the screenshot extra is always present.
        Bitmap image = FeedbackSender.captureActivity(context);
        if (image == null) {
            screenshotData = new byte[0];
        } else {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality of 100 has no effect. The bitmap is recycled after
            // compressing and can't be drawn again.
            image.compress(Bitmap.CompressFormat.PNG, 100, stream);
            screenshotData = stream.toByteArray();
            image.recycle();
        }
        args.putByteArray("extra_screenshot_byte_array", screenshotData);
        // The feedback type travels with the screenshot bytes in one bundle to
        // UserFeedbackDialogActivity.
        args.putInt("extra_feedback_type", feedbackType);
        Intent intent = new Intent(context, UserFeedbackDialogActivity.class);
        intent.putExtras(args);
        intent.addFlags(1350696960);
        context.startActivity(intent);
    }
}
