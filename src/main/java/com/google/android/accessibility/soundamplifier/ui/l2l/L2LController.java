/*
 * Runs the look-to-listen screen. It follows the view model's audio mode and tracking state, fades
 * the container views in or out to match, and sets up the camera's image-analysis and preview use
 * cases. startPreview stores containerView, which onResume and onPause read without a null check,
 * so it must run before them. startPreview ends by calling applyMode with the current mode, so the
 * views match the state. observeState registers the controller's own observers and gives each of
 * the two pollers a tracking-state observer. The listener, runnable and callback objects built
 * here hold this controller and reach its view model, state holder and camera controller through
 * it.
 */
package com.google.android.accessibility.soundamplifier.ui.l2l;

import android.content.Context;
import android.hardware.camera2.CaptureRequest;
import android.util.Range;
import android.util.Size;
import android.view.View;

import androidx.camera.view.PreviewView;

import com.google.android.accessibility.soundamplifier.ui.common.CoordinatePollingController;
import com.google.android.accessibility.soundamplifier.ui.common.EnrollHintStatePollingController;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AmplifierViewModel;
import unnamed.AnalysisConfigOptions;
import unnamed.AnalysisUseCase;
import unnamed.AnalysisUseCaseBuilder;
import unnamed.AudioMode;
import unnamed.CameraInitializer;
import unnamed.CameraProviderHolder;
import unnamed.CameraReadyCallback;
import unnamed.CaptureOptions;
import unnamed.ConfigOption;
import unnamed.ContextHelper;
import unnamed.Coordinates;
import unnamed.DebugFlags;
import unnamed.DirectExecutors;
import unnamed.EndActionRunnable;
import unnamed.EventLogger;
import unnamed.FaceAnalyzer;
import unnamed.FutureAdapters;
import unnamed.FutureCallbackRunnable;
import unnamed.FutureUtils;
import unnamed.HostActivity;
import unnamed.IndexedClickListener;
import unnamed.IndexedObserver;
import unnamed.IndexedRunnable;
import unnamed.InitResolver;
import unnamed.L2LControllerFactory;
import unnamed.L2LObserver;
import unnamed.LifecycleCallbacks;
import unnamed.LifecycleHost;
import unnamed.LookToListenState;
import unnamed.MessageBuilder;
import unnamed.OutlineLayoutListener;
import unnamed.OutputConfigOptions;
import unnamed.OverridePriority;
import unnamed.PendingResult;
import unnamed.PollerObserver;
import unnamed.PollingCallback;
import unnamed.PollingParams;
import unnamed.PreviewBuilder;
import unnamed.PreviewUseCase;
import unnamed.ProviderFunction;
import unnamed.ShowRunnable;
import unnamed.StateHolder;
import unnamed.ValueObserver;

/** Manages the views and camera of the look-to-listen (L2L) mode. */
public class L2LController implements LifecycleCallbacks {

  static {
    L2LController.class.getSimpleName();
  }

  /**
   * Receives the named animation events that applyMode logs when it fades the views in or out.
   */
  private final EventLogger analytics;
  public final LifecycleHost lifecycleOwner;
  public final AmplifierViewModel viewModel;

  // This is the L2L-specific controller that manages the camera.
  public L2LCameraController cameraController;
  public L2LContainerView containerView;

  public Coordinates currentConfig;
  public LookToListenState lastState;

  public final StateHolder stateHolder;

  /**
   * The constructor builds both pollers with a PollingCallback bound to this controller; they
   * watch tracking state only once observeState has run.
   */
  private final CoordinatePollingController coordinatePoller;
  private final EnrollHintStatePollingController enrollHintPoller;

  /**
   * Returns a factory holding the activity, view model, state holder and logger, with null as the
   * last argument; no camera controller is passed here.
   */
  public static L2LControllerFactory createController(HostActivity lifecycleOwner, AmplifierViewModel viewModel,
                                          StateHolder stateHolder, EventLogger analytics) {
    return new L2LControllerFactory(
        lifecycleOwner,
        viewModel, stateHolder,
        analytics,
        null);
  }

  /**
   * Stores the collaborators and builds both pollers; the byte array argument is never read.
   */
  public L2LController(
      HostActivity lifecycleOwner,
      AmplifierViewModel viewModel,
      L2LCameraController cameraController,
      StateHolder stateHolder,
      EventLogger analytics,
      byte[] unused) {
    this.viewModel = viewModel;
    this.cameraController = cameraController;
    this.lifecycleOwner = lifecycleOwner;
    this.analytics = analytics;
    this.stateHolder = stateHolder;

    coordinatePoller = new CoordinatePollingController(lifecycleOwner, viewModel,
        new PollingCallback(this, 2));

    PollingParams enrollHintParams = new PollingParams(lifecycleOwner, viewModel,
        new PollingCallback(this, 3));
    // The enroll-hint poller needs an executor, so when the params carry none, a single-thread
    // scheduled executor is created for it.
    if (enrollHintParams.executor == null) {
      enrollHintParams.executor = Executors.newSingleThreadScheduledExecutor();
    }
    this.enrollHintPoller = new EnrollHintStatePollingController(enrollHintParams);
  }

  /**
   * Resume and pause are the only lifecycle callbacks that do work; these four are left empty.
   */
  @Override public final void onCreate(LifecycleHost owner) {
  }
  @Override public final void onDestroy() {}
  @Override public final void onStop() {}
  @Override public final void onStart() {}

  /** Starts observing the view model and the pollers. */
  public final void observeState() {
    viewModel.getMode().observe(lifecycleOwner, new IndexedObserver(this, 7));
    viewModel.getTrackingState().observe(lifecycleOwner, new IndexedObserver(this, 8));
    CoordinatePollingController coordinatePoller = this.coordinatePoller;
    coordinatePoller.viewModel.getTrackingState().observe(
        coordinatePoller.lifecycleOwner, new PollerObserver(coordinatePoller, 14));
    EnrollHintStatePollingController enrollHintPoller = this.enrollHintPoller;
    enrollHintPoller.viewModel.getTrackingState().observe(
        enrollHintPoller.lifecycleOwner, new PollerObserver(enrollHintPoller, 15));
  }

  /**
   * Maps each mode to a view change. DEFAULT_OFF and ON_MICROPHONE reset the stage to 0, post NONE
   * and fade the views out. ON_DEVICE_MEDIA leaves the views as they are. LOOKING_TO_LISTEN shows
   * them, either at once or with a fade, depending on isL2lActive. No view work happens while
   * containerView is null.
   */
  public final void applyMode(AudioMode mode) {
    String.valueOf(mode);
    int i = DebugFlags.level;
    switch (mode) {
      case DEFAULT_OFF:
      case ON_MICROPHONE:
        viewModel.setStage(0);
        viewModel.postL2lState(LookToListenState.NONE);
        if (containerView != null) {
          L2LContainerView view = containerView;
          EventLogger logger = analytics;
          // A container that is already GONE needs no fade-out, so the switch is left before the
          // animation is logged or started.
          if (view.getVisibility() == View.GONE) {
            break;
          }
          // Fade the L2L views out.
          logger.log("l2l_animation_out");
          view.contentView.animate().alpha(0.0F).setDuration(L2LContainerView.EXIT_DURATION.millis)
              .withEndAction(new EndActionRunnable(view, logger, 16)).start();
          L2LPreviewOutlineView outline = view.outlineView;
          Runnable runnable = new IndexedRunnable(view, 12);
          // The outline goes back to its inactive tint before the runnable runs.
          outline.resetColor();
          runnable.run();
        }
        break;
      case ON_DEVICE_MEDIA:
        break;
      case LOOKING_TO_LISTEN:
        if (containerView != null) {
          // When L2L is already active, alpha is set straight to 1 and the overlay is hidden. The
          // hint animation starts only when the view model reports stage 7.
          if (viewModel.isL2lActive()) {
            // Show the L2L views at once, without animation.
            L2LContainerView view = containerView;
            L2LPreviewOutlineView outline = view.outlineView;
            outline.addOnLayoutChangeListener(new OutlineLayoutListener(outline, 0));
            view.contentView.setAlpha(1.0F);
            view.overlayView.setAlpha(1.0F);
            view.overlayView.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            if (viewModel.isStage(7)) {
              startHintAnimation();
            }
          } else {
            L2LContainerView view = containerView;
            IndexedRunnable onShown = new IndexedRunnable(this, 14);
            EventLogger logger = analytics;
            // If the container is already visible, nothing is animated or logged, and onShown is
            // never run.
            if (view.getVisibility() == View.VISIBLE) {
              break;
            }
            // Fade the L2L views in.
            view.setVisibility(View.VISIBLE);
            // The container is made visible but its content starts fully transparent, so it is not
            // seen at full opacity before the show runnable runs.
            view.contentView.setAlpha(0.0F);
            logger.log("l2l_animation_in");
            L2LPreviewOutlineView outline = view.outlineView;
            Runnable runnable = new ShowRunnable(view, onShown, logger, 7);
            outline.resetColor();
            runnable.run();
          }
        }
        break;
      default:
        // Reached only for a mode outside the four cases above.
        throw new AssertionError("should never be called");
    }
  }

  @Override
  public final void onResume() {
    // Keeps the screen on only while the activity is resumed; onPause clears the flag.
    containerView.setKeepScreenOn(true);
  }

  @Override
  public final void onPause() {
    containerView.setKeepScreenOn(false);
  }

  /**
   * Hides the outline, the overexposure overlay and the scanning message. The reposition message
   * is shown, then faded out after SHORT_DELAY over FADE_OUT_DURATION. The frame shrinks to 75%
   * and the waiting message fades in.
   */
  public final void startHintAnimation() {
    L2LContainerView view = containerView;
    view.outlineView.setVisibility(View.GONE);
    view.setOverexposureOverlayVisible(false);
    L2LContainerView.setViewVisible(view.scanningMessage, false);
    L2LContainerView.setViewVisible(view.repositionMessage, true);
    L2LContainerView.setViewVisible(view.repositionMessage, true);
    view.repositionMessage.setAlpha(1.0F);
    view.repositionMessage.animate().alpha(0.0F).setStartDelay(L2LContainerView.SHORT_DELAY.millis)
        .setDuration(L2LContainerView.FADE_OUT_DURATION.millis)
        .withEndAction(new IndexedRunnable(view, 13)).start();
    // The frame's start delay equals its duration, so the shrink begins once SCALE_DURATION has
    // passed and ends at twice SCALE_DURATION.
    view.frameView.animate().setStartDelay(L2LContainerView.SCALE_DURATION.millis)
        .setDuration(L2LContainerView.SCALE_DURATION.millis).scaleX(0.75F).scaleY(0.75F)
        .setInterpolator(L2LContainerView.SCALE_INTERPOLATOR).start();
    // The waiting message is set to alpha 0 first, so it fades in from transparent after the same
    // SHORT_DELAY as the reposition fade-out.
    view.waitingMessage.setAlpha(0.0F);
    view.waitingMessage.animate().setStartDelay(L2LContainerView.SHORT_DELAY.millis)
        .setDuration(L2LContainerView.SCALE_DURATION.millis).alpha(1.0F).start();
    // The state holder is updated at once, not when the animations end.
    stateHolder.update(6);
  }

  public final void setStateIfChanged(LookToListenState newState) {
    // Compares by identity with the current value, so setL2lState is skipped when the state is
    // unchanged.
    if (viewModel.getL2lState().getValue() != newState) {
      viewModel.setL2lState(newState);
    }
  }

  /** Clears the views left over from a previous L2L session. */
  public final void resetViews() {
    // Does nothing until startPreview has set containerView.
    if (containerView != null) {
      L2LContainerView view = containerView;
      // Cancelling the running animations keeps their end actions from firing later on a view that
      // has been reset.
      view.repositionMessage.animate().cancel();
      view.frameView.animate().cancel();

      L2LContainerView.setViewVisible(view.lookingMessage, false);
      L2LContainerView.setViewVisible(view.scanningMessage, false);
      L2LContainerView.setViewVisible(view.repositionMessage, false);
      L2LContainerView.setViewVisible(view.waitingMessage, false);
      // Undoes startHintAnimation: only the outline stays visible, and the frame's scale goes back
      // from 0.75 to 1.
      L2LContainerView.setViewVisible(view.outlineView, true);

      view.setChipsVisible(false);
      L2LContainerView scaledView = containerView;
      scaledView.frameView.setScaleX(1.0F);
      scaledView.frameView.setScaleY(1.0F);
      containerView.setChipsVisible(false);
      containerView.setOverexposureOverlayVisible(false);
    }
  }

  /**
   * Three observers bound to this controller, built once with the controller so each keeps the
   * same instance for its whole life.
   */
  public final ValueObserver orientationListener = new L2LObserver(this, 1);
  public final ValueObserver visibilityListener = new L2LObserver(this, 0);
  public final ValueObserver previewListener = new L2LObserver(this, 2);

  /**
   * Order matters here. The analysis use case is rebuilt first. containerView is set before
   * resetViews and applyMode, which both read it. The preview's surface provider is set on the
   * main thread, and the camera provider is requested last, finishing on the main executor.
   */
  public final void startPreview(L2LContainerView newView) {
    // Re-instantiate image analysis with current configuration, and add to camera as use case.
    L2LCameraController analysisCamera = cameraController;
    AnalysisUseCaseBuilder analysisBuilder = new AnalysisUseCaseBuilder();
    // Configuration orientation 1 is portrait, so portrait asks for 240x320 (width by height) and
    // landscape for 320x240.
    Size size = analysisCamera.context.getResources().getConfiguration().orientation == 1
        ? new Size(240, 320)
        : new Size(320, 240);
    analysisBuilder.config.insertOption(OutputConfigOptions.TARGET_RESOLUTION, size);
    analysisBuilder.config.insertOption(AnalysisConfigOptions.ANALYSIS_MODE, 0);
    // Auto-exposure is asked to keep the frame rate between 20 and 30 fps for the analysis stream.
    Range<Integer> range = new Range<>(20, 30);
    ConfigOption fpsOption = CaptureOptions.createOption(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE);
    analysisBuilder.config.insertOptionWithPriority(fpsOption, OverridePriority.ALWAYS_OVERRIDE, range);
    AnalysisUseCase previousAnalysis = analysisCamera.imageAnalysis;
    // The old use case is detached under its own lock. notifyInactive runs only if an analyzer was
    // subscribed, and the subscription is then cleared.
    if (previousAnalysis != null) {
      // Detach the analyzer from the previous use case.
      synchronized (previousAnalysis.analysisLock) {
        previousAnalysis.imageAnalyzer.setAnalyzer(null, null);
        if (previousAnalysis.subscribedAnalyzer != null) {
          previousAnalysis.notifyInactive();
        }
        previousAnalysis.subscribedAnalyzer = null;
      }
    }
    // A target resolution was just set, so this throws only when the config also holds a target
    // aspect ratio.
    if (analysisBuilder.config.retrieveOption(OutputConfigOptions.TARGET_ASPECT_RATIO, null) != null
        && analysisBuilder.config.retrieveOption(OutputConfigOptions.TARGET_RESOLUTION, null) != null) {
      throw new IllegalArgumentException(
          "Cannot use both setTargetResolution and setTargetAspectRatio on the same config.");
    }
    analysisCamera.imageAnalysis = new AnalysisUseCase(analysisBuilder.getUseCaseConfig());
    AnalysisUseCase analysis = analysisCamera.imageAnalysis;
    ExecutorService analysisExecutor = analysisCamera.analysisExecutor;
    FaceAnalyzer analyzer = analysisCamera.analyzer;
    synchronized (analysis.analysisLock) {
      // The camera controller's analyzer is wrapped in a new FaceAnalyzer that runs on its
      // analysis executor. notifyActive fires only on the change from no subscriber to one.
      analysis.imageAnalyzer.setAnalyzer(analysisExecutor, new FaceAnalyzer(analyzer));
      if (analysis.subscribedAnalyzer == null) {
        analysis.notifyActive();
      }
      analysis.subscribedAnalyzer = analyzer;
    }

    containerView = newView;

    // Bind the preview use case to the container's preview view.
    L2LCameraController previewCamera = cameraController;
    PreviewView previewView = newView.previewView;
    PreviewBuilder previewBuilder = new PreviewBuilder();
    previewBuilder.applyDefaults();
    previewBuilder.build();
    previewCamera.preview = previewBuilder.build();
    PreviewUseCase preview = previewCamera.preview;
    // Asserts the main thread before setSurfaceProvider is called, so startPreview must be called
    // on the main thread.
    ThreadChecks.assertMainThread();
    preview.setSurfaceProvider(previewView.h);

    newView.actionButton.setOnClickListener(new IndexedClickListener(this, 16));

    // Runs after containerView points at the new view, so the leftovers of the earlier session are
    // cleared on the view now in use.
    resetViews();

    // Obtain the camera provider once, then finish the camera setup on the main thread.
    L2LCameraController providerCamera = cameraController;
    Context context = providerCamera.context;
    CameraProviderHolder holder = CameraProviderHolder.INSTANCE;
    PendingResult providerFuture;
    // The provider future is created once, under the holder's lock; later calls reuse the same
    // future instead of starting the camera again.
    synchronized (holder.lock) {
      providerFuture = holder.providerFuture;
      if (providerFuture == null) {
        CameraInitializer initializer = new CameraInitializer(context);
        holder.providerFuture = FutureAdapters.getFuture(new InitResolver(holder, initializer, 4));
        providerFuture = holder.providerFuture;
      }
    }
    // The mapping runs on the completing thread through the direct executor. CameraReadyCallback
    // then gets the result on the main executor, where the camera setup finishes.
    PendingResult providerResult = FutureUtils.transform(
        providerFuture, new ProviderFunction(context, 0), DirectExecutors.directExecutor());
    CameraReadyCallback readyCallback = new CameraReadyCallback(providerCamera);
    Executor mainExecutor = ContextHelper.getMainExecutor(providerCamera.context);
    providerResult.addListener(
        new FutureCallbackRunnable(providerResult, readyCallback, 0, null, null), mainExecutor);

    // Reset state in case of existing state from previous modes.
    applyMode((AudioMode) viewModel.getMode().getValue());
  }

  /**
   * Coordinates with all four edges at 0 and each edge's presence bit set.
   */
  public static final Coordinates defaultConfig;

  static {
    MessageBuilder builder = Coordinates.DEFAULT_INSTANCE.createBuilder();
    // A builder that has already been built is copied before it is changed, so the instance it
    // built earlier stays as it was.
    if (builder.isBuilt) {
      builder.copyOnWrite();
      builder.isBuilt = false;
    }
    Coordinates coordinates = (Coordinates) builder.instance;
    coordinates.bitField |= 1;
    coordinates.left = 0.0F;
    coordinates.bitField |= 4;
    coordinates.right = 0.0F;
    coordinates.bitField |= 2;
    coordinates.top = 0.0F;
    coordinates.bitField |= 8;
    coordinates.bottom = 0.0F;
    defaultConfig = (Coordinates) builder.build();
  }
}
