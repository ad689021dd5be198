package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.google.android.accessibility.soundamplifier.R;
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
  public final Observer processingObserver = config -> showFaceBox((AmplifierConfig) config);
  public final Observer noiseObserver = status -> showFeedback((EnrollmentState) status);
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
    levelResetter = new PeriodicLevelResetter(activity, viewModel, this::faceBounds);
    PollerConfig config =
        new PollerConfig(
            activity, viewModel, () -> pendingFeedback);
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
    activity.getLifecycle().addObserver(this);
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
    // The observers are registered against the activity passed to the constructor, so their
    // delivery follows that owner.
    viewModel.volumeLevel.observe(lifecycleOwner, volumeObserver);
    viewModel.processingMode.observe(lifecycleOwner, processingObserver);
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

  /** Puts the overlay back to its first step and binds the observers before the container shows. */
  public final void prepareOverlay() {
    if (containerView != null) {
      containerView.resetLayout();
    }
    bindObservers();
  }

  /** Once the container is shown: the observers are bound and the frames go to the engine again. */
  public final void update() {
    bindObservers();
    frameSource.resume();
  }

  /**
   * The face box the engine last reported, as bass, treble, mid and volume (left, top, right and
   * bottom of the box in the 240 by 320 analysis frame); null while none was reported.
   */
  private float[] faceBounds() {
    AmplifierConfig face = faceConfig;
    if (face == null) {
      return null;
    }
    return new float[] {face.bassGain, face.trebleGain, face.midGain, face.volume};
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

  /**
   * While the face is searched for (code 1), the grid shows until the face box lies inside the
   * grid's box; busy tells whether it does. Only a change of that answer updates the views.
   */
  private void showFaceBox(AmplifierConfig face) {
    if (containerView == null || face == null || !viewModel.isLastCodeIn(1)) {
      return;
    }
    AmplifierConfig grid = containerView.gridLineView.gridSpec;
    // Containment is strict: a face touching an edge of the grid box counts as outside.
    boolean inside = grid.bassGain < face.bassGain && grid.trebleGain < face.trebleGain
        && grid.midGain > face.midGain && grid.volume > face.volume;
    if (!Boolean.valueOf(inside).equals(viewModel.busy.getValue())) {
      containerView.setGridVisible(!inside);
      viewModel.setBusy(inside);
    }
  }

  /** The face or enrolment status: the overlay resets, or tells the user what to change. */
  private void showFeedback(EnrollmentState status) {
    if (containerView == null || status == null) {
      return;
    }
    switch (status) {
      case NO_FACE:
        containerView.resetLayout();
        return;
      case FACE_DETECTED:
        if (viewModel.isLastCodeIn(1)) {
          containerView.updateBackground();
        }
        return;
      case FACE_TOO_SMALL:
        L2LContainerView.setVisibleOrHidden(containerView.gridLineView, true);
        containerView.showInstruction(R.string.l2l_face_too_small);
        return;
      case FACE_EXTREME_POSITION:
        L2LContainerView.setVisibleOrHidden(containerView.gridLineView, true);
        containerView.showInstruction(R.string.l2l_face_extreme_position);
        return;
      case FACE_PARTIALLY_HIDDEN:
        L2LContainerView.setVisibleOrHidden(containerView.gridLineView, false);
        containerView.showInstruction(R.string.l2l_face_partially_hidden);
        return;
      case ENROLLMENT_TOO_NOISY:
        L2LContainerView.setVisibleOrHidden(containerView.gridLineView, false);
        containerView.showInstruction(R.string.l2l_enrollment_too_noisy);
        return;
      case ENROLLMENT_NOT_ENOUGH_SPEECH:
        L2LContainerView.setVisibleOrHidden(containerView.gridLineView, false);
        containerView.showInstruction(R.string.l2l_enrollment_not_enough_speech);
        return;
      default:
        return;
    }
  }
}
