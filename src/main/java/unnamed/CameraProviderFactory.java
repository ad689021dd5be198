/*
 * Builds one object for a CameraScope on each get() call, selected by id, wiring session, request
 * and capture-pipeline types together. Scope-level dependencies come from the owner's provider
 * fields and quirk set, and camera-level ones from AppComponent3. The session manager and camera
 * owner come from the holder's listeners, cast to CameraBinding. Case 5 uses a static flag to
 * choose between the flash wrapper built by id 9 and the pipeline built by id 6. Every id outside
 * 0 to 10 returns the quirk set's callbacks.
 */
package unnamed;

import androidx.camera.camera2.compat.quirk.ConfigureSurfaceToSecondarySessionFailQuirk;
import androidx.camera.camera2.compat.quirk.PreviewOrientationIncorrectQuirk;
import androidx.camera.camera2.compat.quirk.TextureViewIsClosedQuirk;
import androidx.camera.camera2.compat.quirk.UseTorchAsFlashQuirk;

// Creates the bindings of a CameraScope, chosen by id.
final class CameraProviderFactory implements Provider {
  private final EventDispatcher cameraHolder;

  private final AppComponent3 component;

  /**
   * Scope whose provider fields are read at get() time. It is handed in while its own constructor
   * still runs, so no branch may be invoked before that constructor finishes.
   */
  private final CameraScope owner;

  /**
   * Picks the branch; CameraScope uses 0 to 11, and 11 falls through to the default branch.
   */
  private final int id;

  public CameraProviderFactory(EventDispatcher cameraHolder, AppComponent3 component2,
      CameraScope owner2, int id) {
    this.cameraHolder = cameraHolder;
    component = component2;
    owner = owner2;
    this.id = id;
  }

  @Override
  public final Object get() {
        switch (id) {
          case 0: {
            CameraScope owner = this.owner;
            CameraBinding binding = (CameraBinding) owner.bindingProvider.get();
            UseCaseThreads threads = (UseCaseThreads) this.component.threadsProvider.get();
            OutputConfig outputConfig = (OutputConfig) owner.surfaceProvider.get();
            CaptureProcessor captureProcessor = (CaptureProcessor) owner.captureProcessorProvider.get();
            Provider sessionConfiguratorProvider = owner.sessionConfiguratorProvider;
            Provider executorProvider = owner.executorProvider;
            Provider torchStateProvider = owner.torchStateProvider;
            // Three dependencies go in as providers, not values, so the session configurator,
            // callbacks and torch-state pipeline are resolved only when CameraSession asks for
            // them.
            return new CameraSession(binding, threads, outputConfig, captureProcessor, sessionConfiguratorProvider, executorProvider, torchStateProvider);
          }
          case 1: {
            CameraScope owner = this.owner;
            ConfigStore configStore = (ConfigStore) this.component.configStoreProvider.get();
            configStore.getClass();
            QuirkSet quirks = owner.quirks;
            // Two SessionFunction views over the same quirk set, told apart by flags 1 and 0,
            // become the first and last CameraBinding arguments.
            SessionFunction first = new SessionFunction(quirks, 1);
            SessionFunction second = new SessionFunction(quirks, 0);
            GraphState graphState = quirks.graphState;
            return new CameraBinding(first, configStore, graphState, second);
          }
          case 2:
            return this.owner.quirks.outputConfig;
          case 3: {
            CameraScope owner = this.owner;
            UseCaseThreads threads = (UseCaseThreads) this.component.threadsProvider.get();
            Provider sequenceFactoryProvider = owner.sequenceFactoryProvider;
            return new DefaultCaptureProcessor(sequenceFactoryProvider, threads);
          }
          case 4: {
            CameraScope owner = this.owner;
            Provider bindingProvider = owner.bindingProvider;
            Object defaults = RequestSequenceFactory.DEFAULT;
            CameraBinding binding = (CameraBinding) bindingProvider.get();
            UseCaseThreads threads = (UseCaseThreads) this.component.threadsProvider.get();
            // The camera owner is read from the holder's binding, while the binding passed in is
            // the scope's own CameraBinding from id 1.
            CameraOwner cameraOwner = (CameraOwner) ((CameraBinding) this.cameraHolder.listeners).owner;
            Provider sessionConfiguratorProvider = owner.sessionConfiguratorProvider;
            Provider torchStateProvider = owner.torchStateProvider;
            Provider requestBuilderProvider = owner.requestBuilderProvider;
            return new RequestSequenceFactory(torchStateProvider, requestBuilderProvider, binding, sessionConfiguratorProvider, threads, cameraOwner);
          }
          case 5: {
            CameraScope owner = this.owner;
            // When the static flag is set, the pipeline is the CapturePipelineWrapper of id 9,
            // which itself reaches id 6 through torchProvider; otherwise id 6 is used directly.
            if (CapturePipelineWrapper.ENABLED) {
                Object pipeline = owner.flashProvider.get();
                // getClass() rejects a null provider result with NullPointerException before the
                // cast.
                pipeline.getClass();
                return (CapturePipeline) pipeline;
            }
            Object pipeline = owner.torchProvider.get();
            pipeline.getClass();
            return (CapturePipeline) pipeline;
          }
          case 6: {
            CameraScope owner = this.owner;
            SessionHelper sessionHelper = (SessionHelper) owner.sessionHelperProvider.get();
            AppComponent3 component = this.component;
            FlashControl flashControl = (FlashControl) component.flashControlProvider.get();
            TorchControl torchControl = (TorchControl) component.torchControlProvider.get();
            ExposureControl exposureControl = (ExposureControl) component.exposureControlProvider.get();
            UseCaseThreads threads = (UseCaseThreads) component.threadsProvider.get();
            FrameMonitor frameMonitor = (FrameMonitor) component.frameMonitorProvider.get();
            CameraInfoImpl cameraInfo = (CameraInfoImpl) component.cameraInfoProvider.get();
            Provider characteristicsProvider = component.characteristicsProvider;
            // The session is acquired from the component's own dispatcher, not from this factory's
            // cameraHolder.
            CameraCharacteristicsHolder session = component.eventDispatcher.acquireSession();
            CameraCharacteristicsHolder characteristics = (CameraCharacteristicsHolder) characteristicsProvider.get();
            cameraInfo.getClass();
            characteristics.getClass();
            // A camera with the torch-as-flash quirk gets a TorchAsFlash built from its info,
            // session and characteristics; every other camera shares DefaultFlash.INSTANCE.
            FlashStrategy flashStrategy = cameraInfo.getQuirks().contains(UseTorchAsFlashQuirk.class)
                ? new TorchAsFlash(cameraInfo, session, characteristics) : DefaultFlash.INSTANCE;
            EventDispatcher dispatcher = (EventDispatcher) component.dispatcherProvider.get();
            Provider requestBuilderProvider = owner.requestBuilderProvider;
            CameraBinding binding = (CameraBinding) owner.bindingProvider.get();
            return new CapturePipelineImpl(sessionHelper, flashControl, torchControl, exposureControl, threads, frameMonitor, flashStrategy, dispatcher, requestBuilderProvider, binding);
          }
          case 7: {
            AppComponent3 component = this.component;
            EventDispatcher dispatcher = (EventDispatcher) component.dispatcherProvider.get();
            CameraBinding binding = (CameraBinding) this.owner.bindingProvider.get();
            CameraStateHandle stateHandle = (CameraStateHandle) component.stateHandleProvider.get();
            UseCaseThreads threads = (UseCaseThreads) component.threadsProvider.get();
            PipelineConfig pipelineConfig = component.getPipelineConfig();
            return new SessionHelper(dispatcher, binding, stateHandle, threads, pipelineConfig);
          }
          case 8: {
            CameraBinding binding = (CameraBinding) this.owner.bindingProvider.get();
            PipelineConfig pipelineConfig = this.component.getPipelineConfig();
            return new RequestBuilder(binding, pipelineConfig);
          }
          case 9: {
            AppComponent3 component = this.component;
            EventDispatcher dispatcher = (EventDispatcher) component.dispatcherProvider.get();
            CameraScope owner = this.owner;
            UseCaseThreads threads = (UseCaseThreads) component.threadsProvider.get();
            TorchControl torchControl = (TorchControl) component.torchControlProvider.get();
            Provider torchProvider = owner.torchProvider;
            return new CapturePipelineWrapper(dispatcher, torchProvider, threads, torchControl);
          }
          case 10: {
            AppComponent3 component = this.component;
            UseCaseThreads threads = (UseCaseThreads) component.threadsProvider.get();
            EventDispatcher cameraHolder = this.cameraHolder;
            CameraInfoImpl cameraInfo = (CameraInfoImpl) component.cameraInfoProvider.get();
            cameraInfo.getClass();
            CameraCharacteristicsHolder quirks = cameraInfo.getQuirks();
            // Any one of the three quirks switches to a new QuirkSessionConfigPolicy; for example,
            // a camera with only the TextureView quirk gets one. The shared default needs all
            // three to be absent.
            SessionConfigPolicy policy = !quirks.contains(ConfigureSurfaceToSecondarySessionFailQuirk.class)
                && !quirks.contains(PreviewOrientationIncorrectQuirk.class) && !quirks.contains(TextureViewIsClosedQuirk.class)
                ? DefaultSessionConfigPolicy.INSTANCE : new QuirkSessionConfigPolicy();
            Object listeners = cameraHolder.listeners;
            // executorProvider is built with id 11, so this value resolves through the default
            // branch to quirks.callbacks.
            SessionCallbacks callbacks = (SessionCallbacks) this.owner.executorProvider.get();
            SessionManager sessionManager = (SessionManager) ((CameraBinding) listeners).sessionManager;
            return new SessionConfigurator(threads, sessionManager, policy, callbacks);
          }
          default:
            // Every id without its own case, including the 11 used by executorProvider, returns
            // the quirk set's callbacks.
            return this.owner.quirks.callbacks;
        }
  }
}
