package unnamed;

import android.content.Context;
import android.view.View;

import com.google.android.accessibility.soundamplifier.ui.l2l.L2LContainerView;

import java.time.Duration;

import java.util.concurrent.Executors;

/** Manage fragment L2L_DEMO flow and animations */
public final class L2LController implements bgr {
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
  public final FrameProcessorHost host;
  public final dxm callback;
  public final AudioDeviceInfo2 deviceInfo;
  public L2LContainerView containerView;
  public AmplifierConfig config;
  public final bhc owner;
  public final Context context;
  public FaceEnrollmentStatus faceStatus;
  public final StatusPoller poller;
  public final PeriodicLevelResetter resetter;
  public final bhl modeObserver = new bux(this, 0);
  public final bhl stateObserver = new bux(this, 2);
  public final bhl sessionObserver = new bux(this, 3);
  public final View.OnClickListener clickListener = new fp(this, 13);

  /**
   * Controller for L2L Demo
   *
   * @param activity the parent activity of L2L Demo
   * @param viewModel AudioSettingsViewModel
   * @param host receives the frame processor
   */
  public L2LController(
      cq activity,
      AudioSettingsViewModel viewModel,
      FrameProcessorHost host,
      dxm callback,
      AudioDeviceInfo2 deviceInfo) {
    this.viewModel = viewModel;
    this.host = host;
    this.context = activity;
    this.owner = activity;
    this.callback = callback;
    this.deviceInfo = deviceInfo;
    // The resetter and the poller each get a callback bound to this controller, so both can call
    // back into it once construction finishes.
    resetter = new PeriodicLevelResetter(activity, viewModel, new buw(this, 0));
    PollerConfig config =
        new PollerConfig(
            activity, viewModel, new buw(this, 2));
    // A single-thread scheduled executor is created only when the config arrived without one. Each
    // controller built this way then owns its own polling thread.
    if (config.executor == null) {
      config.executor = Executors.newSingleThreadScheduledExecutor();
    }
    poller = new StatusPoller(config);
    dxm frameCallback = new dxm(viewModel.controller);
    // Both durations are checked up front so that a missing value fails here with a named message
    // rather than later inside the frame processor.
    Duration fpsWindowDuration = dwr.a;
    if (fpsWindowDuration == null) {
      throw new NullPointerException("Null fpsWindowDuration");
    }
    Duration minDurationBetweenLogs = dwr.b;
    if (minDurationBetweenLogs == null) {
      throw new NullPointerException("Null minDurationBetweenLogs");
    }
    dwr fpsParams = new dwr(fpsWindowDuration, minDurationBetweenLogs);
    dwq throttler = new dwq();
    dsk.t(true, "Callback must be set before calling build().");
    // Constructing the controller installs a new frame processor on host as a side effect. A
    // second controller on the same host replaces the first one's processor.
    host.frameProcessor = new dwu(fpsParams, frameCallback, throttler);
  }

  /**
   * Safe to call before a container view is attached. Running animations are cancelled first so
   * they stop changing the views after they have been hidden and reset.
   */
  public final void resetView() {
    if (containerView == null) {
      return;
    }
    L2LContainerView view = containerView;
    view.statusView.animate().cancel();
    view.previewView.animate().cancel();
    L2LContainerView.setViewVisible(view.hintView, false);
    L2LContainerView.setViewVisible(view.statusView, false);
    L2LContainerView.setViewVisible(view.messageView, false);
    view.resetFaceDetectionViews();
    view.hideFooter();
    // The preview scale goes back to 1.0 on both axes so the next run starts from the unscaled
    // preview.
    containerView.previewView.setScaleX(1.0F);
    containerView.previewView.setScaleY(1.0F);
    containerView.resetFaceDetectionViews();
    containerView.setGridVisible(false);
  }

  @Override
  public final void b(bhc owner) {}

  @Override
  public final void c() {}

  @Override
  public final void d() {}

  @Override
  public final void e() {}

  @Override
  public final void f() {
    // Unlike resetView, this assumes containerView is already set.
    containerView.setKeepScreenOn(true);
  }

  @Override
  public final void g() {
    containerView.setKeepScreenOn(false);
  }

  /** Binds the view model observers. */
  public final void bindObservers() {
    // Both observers are registered against the activity passed to the constructor, so their
    // delivery follows that owner.
    viewModel.volumeLevel.d(owner, modeObserver);
    viewModel.noiseMode.d(owner, sessionObserver);
  }

  /** Set status to be camera-related text status. */
  public final void setFaceStatus(FaceEnrollmentStatus newStatus) {
    // The view model is only written when the status actually changes, so repeated identical
    // statuses cause no update.
    if (viewModel.noiseMode.a() != newStatus) {
      viewModel.setNoiseMode(newStatus);
    }
  }
}
