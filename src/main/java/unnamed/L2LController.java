package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.google.android.accessibility.soundamplifier.audio.wrapper.AudioDeviceInfoWrapper;
import com.google.android.accessibility.soundamplifier.ui.l2l.L2LContainerView;
import com.google.android.accessibility.soundamplifier.ui.l2l.L2LVolumeView;
import com.google.common.base.Preconditions;

import java.time.Duration;

import java.util.concurrent.Executors;

/** Manage fragment L2L_DEMO flow and animations */
public final class L2LController implements DefaultLifecycleObserver {
  /** Config with all gains and the volume set to zero. */
  public static final AmplifierConfig DEFAULT_CONFIG;

  static {
    // The builder starts from DEFAULT_INSTANCE. Each field below is set together with its own bit
    // in bitField: bass 1, treble 2, mid 4, volume 8. That leaves the low four bits of the built
    // config all set.
    eva builder = AmplifierConfig.DEFAULT_INSTANCE.n();
    if (!builder.b.F()) {
      builder.n();
    }
    AmplifierConfig instance = (AmplifierConfig) builder.b;
    instance.bitField |= 1;
    instance.bassGain = 0.0F;
    if (!builder.b.F()) {
      builder.n();
    }
    // Re-read builder.b after each check instead of reusing the earlier reference, and keep this
    // pattern when adding fields.
    instance = (AmplifierConfig) builder.b;
    instance.bitField |= 4;
    instance.midGain = 0.0F;
    if (!builder.b.F()) {
      builder.n();
    }
    instance = (AmplifierConfig) builder.b;
    instance.bitField |= 2;
    instance.trebleGain = 0.0F;
    if (!builder.b.F()) {
      builder.n();
    }
    instance = (AmplifierConfig) builder.b;
    instance.bitField |= 8;
    instance.volume = 0.0F;
    DEFAULT_CONFIG = (AmplifierConfig) builder.k();
  }

  public final AudioSettingsViewModel viewModel;
  public final CameraPipeline cameraPipeline;
  public final AnimationTracker animationTracker;
  public final AudioDeviceInfoWrapper deviceInfo;
  public L2LContainerView containerView;
  public AmplifierConfig faceConfig;
  public final LifecycleOwner lifecycleOwner;
  public final Context context;
  public EnrollmentState pendingFeedback;
  public final StatusPoller statusPoller;
  public final PeriodicLevelResetter levelResetter;
  /** Pauses and resumes the frames handed to the engine. */
  public final FrameThrottler frameSource = new FrameThrottler();
  public final ViewAnnouncer announcer = new ViewAnnouncer();
  public final Observer volumeObserver = level -> showVolume((ProtoStreamConfig) level);
  public final Observer processingObserver = config -> showGrid();
  public final Observer noiseObserver = status -> updateFeedback((EnrollmentState) status);
  public final View.OnClickListener clickListener = new ClickListener(this, 13);

  /**
   * Controller for L2L Demo
   *
   * @param activity the parent activity of L2L Demo
   * @param viewModel AudioSettingsViewModel
   * @param cameraPipeline receives the frame processor
   */
  public L2LController(
      LifecycleActivity activity,
      AudioSettingsViewModel viewModel,
      CameraPipeline cameraPipeline,
      AnimationTracker animationTracker,
      AudioDeviceInfoWrapper deviceInfo) {
    this.viewModel = viewModel;
    this.cameraPipeline = cameraPipeline;
    this.context = activity;
    this.lifecycleOwner = activity;
    this.animationTracker = animationTracker;
    this.deviceInfo = deviceInfo;
    // The resetter and the poller each get a callback bound to this controller, so both can call
    // back into it once construction finishes.
    levelResetter = new PeriodicLevelResetter(activity, viewModel, () -> null);
    PollerConfig config =
        new PollerConfig(
            activity, viewModel, () -> null);
    // A single-thread scheduled executor is created only when the config arrived without one. Each
    // controller built this way then owns its own polling thread.
    if (config.executor == null) {
      config.executor = Executors.newSingleThreadScheduledExecutor();
    }
    statusPoller = new StatusPoller(config);
    Callback2 frameCallback = new Callback2(viewModel.controller);
    // Both durations are checked up front so that a missing value fails here with a named message
    // rather than later inside the frame processor.
    Duration fpsWindowDuration = FpsParams.DEFAULT_WINDOW;
    if (fpsWindowDuration == null) {
      throw new NullPointerException("Null fpsWindowDuration");
    }
    Duration minDurationBetweenLogs = FpsParams.DEFAULT_MIN_LOG_DURATION;
    if (minDurationBetweenLogs == null) {
      throw new NullPointerException("Null minDurationBetweenLogs");
    }
    FpsParams fpsParams = new FpsParams(fpsWindowDuration, minDurationBetweenLogs);
    FrameThrottler throttler = frameSource;
    Preconditions.checkState(true, "Callback must be set before calling build().");
    // Constructing the controller installs a new frame processor on the camera pipeline as a side
    // effect. A second controller on the same pipeline replaces the first one's processor.
    cameraPipeline.frameProcessor = new FrameProcessorThread(fpsParams, frameCallback, throttler);
  }

  /**
   * Safe to call before a container view is attached. Running animations are cancelled first so
   * they stop changing the views after they have been hidden and reset.
   */
  public final void reset() {
    if (containerView == null) {
      return;
    }
    L2LContainerView view = containerView;
    view.statusView.animate().cancel();
    view.previewView.animate().cancel();
    L2LContainerView.setVisibleOrHidden(view.hintView, false);
    L2LContainerView.setVisibleOrHidden(view.statusView, false);
    view.hideFooter();
    // The preview scale goes back to 1.0 on both axes so the next run starts from the unscaled
    // preview.
    containerView.previewView.setScaleX(1.0F);
    containerView.previewView.setScaleY(1.0F);
    containerView.setGridVisible(false);
  }

  @Override
  public final void onCreate(LifecycleOwner owner) {}

  @Override
  public final void onDestroy(LifecycleOwner owner) {}

  @Override
  public final void onStop(LifecycleOwner owner) {}

  @Override
  public final void onStart(LifecycleOwner owner) {}

  @Override
  public final void onResume(LifecycleOwner owner) {
    // Unlike resetView, this assumes containerView is already set.
    containerView.setKeepScreenOn(true);
  }

  @Override
  public final void onPause(LifecycleOwner owner) {
    containerView.setKeepScreenOn(false);
  }

  /** Binds the view model observers. */
  public final void bindObservers() {
    // Both observers are registered against the activity passed to the constructor, so their
    // delivery follows that owner.
    viewModel.volumeLevel.observe(lifecycleOwner, volumeObserver);
    viewModel.noiseMode.observe(lifecycleOwner, noiseObserver);
  }

  /** Set status to be camera-related text status. */
  public final void updateFeedback(EnrollmentState newStatus) {
    // The view model is only written when the status actually changes, so repeated identical
    // statuses cause no update.
    if (viewModel.noiseMode.getValue() != newStatus) {
      viewModel.setNoiseMode(newStatus);
    }
  }

  /** Starts the camera, whose frames go to the frame processor installed by the constructor. */
  public final void start() {
    cameraPipeline.start();
  }

  /** Puts the overlay back to its first step before the container is shown. */
  public final void prepareOverlay() {
    if (containerView != null) {
      containerView.resetLayout();
    }
  }

  /** Three volume bars from the engine's band levels: the low, middle and high thirds. */
  private void showVolume(ProtoStreamConfig level) {
    if (containerView == null || level == null || level.levels.size() < 3) {
      return;
    }
    L2LVolumeView volumeView = containerView.volumeView;
    int group = level.levels.size() / 3;
    volumeView.leftBarHeight = volumeView.computeBarHeight(level.levels, group, 0);
    volumeView.centerBarHeight = volumeView.computeBarHeight(level.levels, group, 1);
    volumeView.rightBarHeight = volumeView.computeBarHeight(level.levels, group, 2);
    volumeView.invalidate();
  }

  /** New processing levels: the grid is drawn again. */
  private void showGrid() {
    if (containerView != null) {
      containerView.gridLineView.invalidate();
    }
  }
}
