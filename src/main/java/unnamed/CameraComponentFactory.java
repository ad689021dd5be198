/*
 * Builds one camera-level object of AppComponent3 on each get() call, picked by the id given at
 * construction. The switch covers ids 0 through 30, and every other id goes to the ControlSet
 * branch. Dependencies come from the component's provider fields, read only when get() runs. The
 * camera binding's context, pipe, session manager, executor, dispatcher and owner come from the
 * listeners field of the held EventDispatcher, cast to CameraBinding. The component's providers
 * must therefore be set before any factory here is asked for a value. Many branches share the same
 * dispatcher, UseCaseThreads and CameraInfoImpl quirks.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Log;

import androidx.camera.camera2.compat.quirk.AfRegionFlipHorizontallyQuirk;
import androidx.camera.camera2.compat.quirk.CrashWhenTakingPhotoWithAutoFlashAEModeQuirk;
import androidx.camera.camera2.compat.quirk.ImageCaptureFailWithAutoFlashQuirk;
import androidx.camera.camera2.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk;

import java.util.Collections;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

// Creates the camera-level bindings of AppComponent3, chosen by id.
final class CameraComponentFactory implements Provider {
  /**
   * Source of the camera binding: its listeners field is cast to CameraBinding in cases 1, 4, 11
   * and 30, and case 29 calls acquireSession() on it.
   */
  private final EventDispatcher cameraHolder;

  /**
   * Graph whose provider fields supply almost every dependency; nothing is read from it until
   * get() is called.
   */
  private final AppComponent3 component;

  /**
   * Selects the branch of get(): 0 to 30 each build a different object, and any other value,
   * negative included, builds a ControlSet.
   */
  private final int id;

  public CameraComponentFactory(EventDispatcher cameraHolder, AppComponent3 component2,
      int id) {
    this.cameraHolder = cameraHolder;
    component = component2;
    this.id = id;
  }

  @Override
  public final Object get() {
        // Most branches call a constructor on every invocation, so any sharing of instances must
        // come from how this factory is wrapped by its caller.
        switch (id) {
          case 0: {
            AppComponent3 component = this.component;
            // Case 0 combines the use-case manager with thread, time and config sources into a
            // CameraController tied to the camera's cameraConfig.
            UseCaseManager captureSession = (UseCaseManager) component.useCaseManagerProvider.get();
            ThreadConfig threadConfig = (ThreadConfig) component.threadConfigProvider.get();
            TimeSource timeSource = (TimeSource) component.timeSourceProvider.get();
            UseCaseThreads cameraExecutor = (UseCaseThreads) component.threadsProvider.get();
            ConfigStore configProvider = (ConfigStore) component.configStoreProvider.get();
            CameraCharacteristicsHolder characteristicsHolder = component.cameraConfig;
            return new CameraController(characteristicsHolder, captureSession, threadConfig, timeSource, cameraExecutor, configProvider);
          }
          case 1: {
            EventDispatcher cameraHolder = this.cameraHolder;
            AppComponent3 component = this.component;
            // The bridge is built here directly rather than through a provider, so each
            // UseCaseManager built by this branch gets its own bridge.
            ComponentBridge bridge = new ComponentBridge(cameraHolder, component);
            CameraStateHandle stateHandle = (CameraStateHandle) component.stateHandleProvider.get();
            Provider modeControlProvider = component.modeControlProvider;
            // modeControl is passed on its own, and the same provider is read again for the
            // control set below, so the argument and a set member may be the same instance.
            ModeControl modeControl = (ModeControl) modeControlProvider.get();
            // Collects every control into one set.
            List controlList = new ArrayList<>(9);
            CollectionUtils.addTo(component.stateControlProvider.get(), controlList);
            CollectionUtils.addTo(component.flashControlProvider.get(), controlList);
            CollectionUtils.addTo(component.focusControlProvider.get(), controlList);
            CollectionUtils.addTo(component.useCaseConfigProvider.get(), controlList);
            CollectionUtils.addTo(component.stillCaptureProvider.get(), controlList);
            CollectionUtils.addTo(component.torchControlProvider.get(), controlList);
            CollectionUtils.addTo(modeControlProvider.get(), controlList);
            CollectionUtils.addTo(component.exposureControlProvider.get(), controlList);
            CollectionUtils.addTo(component.zoomControlProvider.get(), controlList);
            // The result is read-only in all three cases. If addTo added nothing, the shared empty
            // set is used, and one element becomes a singleton. Otherwise a HashSet drops equal
            // entries, so nine distinct controls give a nine-element unmodifiable set.
            Set controls = controlList.isEmpty() ? Collections.EMPTY_SET
                : controlList.size() == 1 ? Collections.singleton(controlList.get(0))
                : Collections.unmodifiableSet(new HashSet<>(controlList));
            Object listeners = cameraHolder.listeners;
            RequestListenerManager requestListener = (RequestListenerManager) component.requestListenerProvider.get();
            ConfigStore configStore = (ConfigStore) component.configStoreProvider.get();
            Provider cameraStateProvider = component.cameraStateProvider;
            Provider threadConfigProvider = component.threadConfigProvider;
            ViewportConfig viewportConfig = (ViewportConfig) component.viewportConfigProvider.get();
            EventDispatcher dispatcher = (EventDispatcher) component.dispatcherProvider.get();
            CaptureConfigFactory captureConfigFactory = (CaptureConfigFactory) component.captureConfigFactoryProvider.get();
            // The camera binding held by cameraHolder supplies context, pipe, session manager and
            // owner. The same context also feeds DisplayInfoManager through the shared factory.
            CameraBinding binding = (CameraBinding) listeners;
            Object contextValue = binding.context;
            CompatFactory factory = DisplayInfoManager.FACTORY;
            Context context = (Context) contextValue;
            DisplayInfoManager displayInfoManager = factory.getInstance(context);
            Object pipe = binding.pipe;
            Object sessionManager = binding.sessionManager;
            CameraOwner owner = (CameraOwner) binding.owner;
            SessionManager sessions = (SessionManager) sessionManager;
            CameraPipeRef pipeRef = (CameraPipeRef) pipe;
            return new UseCaseManager(sessions, pipeRef, bridge, stateHandle, modeControl, controls, requestListener, configStore, cameraStateProvider, threadConfigProvider, viewportConfig, dispatcher, owner, captureConfigFactory, context, displayInfoManager);
          }
          case 2: {
            EventDispatcher dispatcher = (EventDispatcher) this.component.dispatcherProvider.get();
            // getClass() throws NullPointerException when the provider yields null, so a missing
            // dispatcher fails here and not inside RequestControl.
            dispatcher.getClass();
            return new RequestControl(dispatcher);
          }
          case 3: {
            Binding binding = (Binding) this.component.bindingProvider.get();
            return new EventDispatcher(binding);
          }
          case 4: {
            EventDispatcher cameraHolder = this.cameraHolder;
            AppComponent3 component = this.component;
            Object sessionManager = ((CameraBinding) cameraHolder.listeners).sessionManager;
            CameraCharacteristicsHolder cameraConfig = component.cameraConfig;
            try {
                // Metadata is loaded through the session manager's camera manager, for the id
                // string held in cameraConfig.value.
                return MetadataLoader.load(((SessionManager) sessionManager).getCameraManager(), (String) cameraConfig.value);
            } catch (CameraAccessFailure e) {
                // On CameraAccessFailure the branch returns null either way. The logging check
                // only decides whether an error line tagged CXCP is written first.
                if (!Logging.errorEnabled()) {
                    return null;
                }
                Log.e("CXCP", "Failed to inject camera metadata: Do Not Disturb mode is on.");
                return null;
            }
          }
          case 5:
            return new ModeControl((Binding) this.component.bindingProvider.get(), (UseCaseConfig) this.component.useCaseConfigProvider.get(), (UseCaseThreads) this.component.threadsProvider.get(), (FrameMonitor) this.component.frameMonitorProvider.get());
          case 6: {
            AppComponent3 component = this.component;
            EventDispatcher dispatcher = (EventDispatcher) component.dispatcherProvider.get();
            CameraInfoImpl cameraInfo = (CameraInfoImpl) component.cameraInfoProvider.get();
            cameraInfo.getClass();
            // Camera-specific quirk from CameraInfoImpl, combined below with a device-wide quirk.
            boolean captureFails = cameraInfo.getQuirks().contains(ImageCaptureFailWithAutoFlashQuirk.class);
            CameraCharacteristicsHolder deviceQuirks = DeviceQuirks.quirks;
            // WORKAROUND is chosen if either quirk is present. For example, with no device crash
            // quirk but the camera's capture-fail quirk present, the policy is still WORKAROUND.
            // NORMAL requires both to be absent.
            AutoFlashPolicy policy = DeviceQuirks.get(CrashWhenTakingPhotoWithAutoFlashAEModeQuirk.class) != null || captureFails
                ? AutoFlashPolicy.WORKAROUND : AutoFlashPolicy.NORMAL;
            UseCaseThreads threads = (UseCaseThreads) component.threadsProvider.get();
            return new UseCaseConfig(dispatcher, policy, threads);
          }
          case 7: {
            AppComponent3 component = this.component;
            return new CameraInfoImpl((Binding) component.bindingProvider.get(), (OutputSizes) component.outputSizesProvider.get());
          }
          case 8: {
            AppComponent3 component = this.component;
            StreamConfigurationMap map = (StreamConfigurationMap) component.streamConfigMapProvider.get();
            OutputSizes baseSizes = (OutputSizes) component.baseOutputSizesProvider.get();
            return new OutputSizes(map, baseSizes);
          }
          case 9: {
            Binding binding = (Binding) this.component.bindingProvider.get();
            // A missing binding yields a null map instead of an exception, so users of this value
            // must accept null.
            if (binding != null) {
                CameraCharacteristics.Key<StreamConfigurationMap> key = CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP;
                key.getClass();
                return (StreamConfigurationMap) binding.get(key);
            }
            return null;
          }
          case 10: {
            AppComponent3 component = this.component;
            Binding binding = (Binding) component.bindingProvider.get();
            StreamConfigurationMap map = (StreamConfigurationMap) component.streamConfigMapProvider.get();
            return new OutputSizes(binding);
          }
          case 11: {
            AppComponent3 component = this.component;
            // The executor from the binding's executor holder is used twice: as the scope's
            // dispatcher and as the raw executor stored in UseCaseThreads.
            Executor executor = ((ExecutorHolder) ((CameraBinding) this.cameraHolder.listeners).executorHolder).executor;
            ExecutorDispatcher dispatcher = Coroutines.dispatcherFrom(executor);
            ScopeContext context = ContextUtils.combine(new ParentJob(null), dispatcher);
            // The name is the camera id appended to the prefix; for a cameraConfig.value of "2"
            // the scope is named CXCP-UseCase-2.
            String scopeName = "CXCP-UseCase-".concat((String) component.cameraConfig.value);
            UseCaseScope scope = Coroutines.scopeOf(context.plus(new ScopeName(scopeName)));
            return new UseCaseThreads(scope, executor);
          }
          case 12:
            return new FrameMonitor();
          case 13:
            return new StateControl((ControlState) this.component.controlStateProvider.get());
          case 14: {
            AppComponent3 component = this.component;
            return new ControlState((EventDispatcher) component.dispatcherProvider.get(), (UseCaseThreads) component.threadsProvider.get(), (FrameMonitor) component.frameMonitorProvider.get());
          }
          case 15: {
            AppComponent3 component = this.component;
            EventDispatcher dispatcher = (EventDispatcher) component.dispatcherProvider.get();
            UseCaseConfig config = (UseCaseConfig) component.useCaseConfigProvider.get();
            UseCaseThreads threads = (UseCaseThreads) component.threadsProvider.get();
            TorchControl torchControl = (TorchControl) component.torchControlProvider.get();
            CameraInfoImpl cameraInfo = (CameraInfoImpl) component.cameraInfoProvider.get();
            cameraInfo.getClass();
            // Only a camera reporting the torch-flash quirk for 3A updates gets REQUIRED;
            // FlashControl also receives TorchControl.
            TorchMode torchMode = cameraInfo.getQuirks().contains(TorchFlashRequiredFor3aUpdateQuirk.class)
                ? TorchMode.REQUIRED : TorchMode.NOT_REQUIRED;
            return new FlashControl(dispatcher, config, threads, torchControl, torchMode);
          }
          case 16: {
            AppComponent3 component = this.component;
            return new TorchControl((EventDispatcher) component.dispatcherProvider.get(), (UseCaseConfig) component.useCaseConfigProvider.get(), (UseCaseThreads) component.threadsProvider.get());
          }
          case 17: {
            AppComponent3 component = this.component;
            EventDispatcher dispatcher = (EventDispatcher) component.dispatcherProvider.get();
            CameraInfoImpl cameraInfo = (CameraInfoImpl) component.cameraInfoProvider.get();
            cameraInfo.getClass();
            // The flag passed to FocusMeteringControl is true only when the camera reports the
            // horizontal AF-region flip quirk.
            boolean flipAfRegions = cameraInfo.getQuirks().contains(AfRegionFlipHorizontallyQuirk.class);
            UseCaseConfig config = (UseCaseConfig) component.useCaseConfigProvider.get();
            UseCaseThreads threads = (UseCaseThreads) component.threadsProvider.get();
            component.getCameraProperties();
            return new FocusMeteringControl(dispatcher, config, threads, flipAfRegions);
          }
          case 18: {
            AppComponent3 component = this.component;
            return new StillCaptureControl((FlashControl) component.flashControlProvider.get(), (UseCaseThreads) component.threadsProvider.get());
          }
          case 19:
            return new ExposureControl();
          case 20: {
            CameraProperties properties = this.component.getCameraProperties();
            return new ZoomControl(properties);
          }
          case 21: {
            AppComponent3 component = this.component;
            CallbackList callbacks = (CallbackList) component.callbackListProvider.get();
            UseCaseThreads threads = (UseCaseThreads) component.threadsProvider.get();
            FrameMonitor frameMonitor = (FrameMonitor) component.frameMonitorProvider.get();
            // All three are checked for null before construction, so a null dependency throws
            // NullPointerException here.
            callbacks.getClass();
            threads.getClass();
            frameMonitor.getClass();
            return new RequestListenerManager(callbacks, threads, frameMonitor);
          }
          case 22:
            return new CallbackList();
          case 23:
            return new ConfigStore();
          case 24: {
            AppComponent3 component4 = this.component;
            EventDispatcher dispatcher = (EventDispatcher) component4.dispatcherProvider.get();
            ConfigStore configStore = (ConfigStore) component4.configStoreProvider.get();
            StateAggregator stateAggregator = (StateAggregator) component4.stateAggregatorProvider.get();
            SessionState sessionState = (SessionState) component4.sessionStateProvider.get();
            FocusMeteringControl focusControl = (FocusMeteringControl) component4.focusControlProvider.get();
            CameraInfoImpl cameraInfo = (CameraInfoImpl) component4.cameraInfoProvider.get();
            ViewportConfig viewportConfig = (ViewportConfig) component4.viewportConfigProvider.get();
            OutputSizes outputSizes = (OutputSizes) component4.outputSizesProvider.get();
            CameraCharacteristicsHolder characteristics = (CameraCharacteristicsHolder) component4.characteristicsProvider.get();
            CameraCharacteristicsHolder cameraConfig = component4.cameraConfig;
            CameraSettings settings = component4.settings;
            // CameraInfoAdapter gathers most of the camera graph. cameraConfig and settings come
            // straight from component fields, not from providers.
            return new CameraInfoAdapter(dispatcher, cameraConfig, configStore, stateAggregator, sessionState, focusControl, cameraInfo, viewportConfig, outputSizes, characteristics, settings);
          }
          case 25: {
            AppComponent3 component2 = this.component;
            // Building StateAggregator requests the zoom, state, torch and mode controls through
            // their providers.
            return new StateAggregator((ZoomControl) component2.zoomControlProvider.get(), (StateControl) component2.stateControlProvider.get(), (TorchControl) component2.torchControlProvider.get(), (ModeControl) component2.modeControlProvider.get());
          }
          case 26:
            return new SessionState();
          case 27: {
            AppComponent3 component2 = this.component;
            return CompatFactory.create((String) component2.cameraIdProvider.get(), (CameraInfoImpl) component2.cameraInfoProvider.get());
          }
          case 28:
            // Exposes the camera id held in cameraConfig.value, the same string used for metadata
            // loading and the scope name.
            return this.component.cameraConfig.value;
          case 29: {
            // Each call acquires a session from the holder and wraps it in a fresh holder with a
            // null byte array.
            CameraCharacteristicsHolder session = this.cameraHolder.acquireSession();
            return new CameraCharacteristicsHolder((Object) session, (byte[]) null);
          }
          case 30: {
            AppComponent3 component5 = this.component;
            SessionState sessionState = (SessionState) component5.sessionStateProvider.get();
            FrameMonitor frameMonitor = (FrameMonitor) component5.frameMonitorProvider.get();
            CameraInfoImpl cameraInfo = (CameraInfoImpl) component5.cameraInfoProvider.get();
            CameraStateHandle stateHandle = (CameraStateHandle) component5.stateHandleProvider.get();
            Provider bindingProvider = component5.bindingProvider;
            PipelineConfig pipelineConfig = component5.getPipelineConfig();
            Binding binding = (Binding) bindingProvider.get();
            CameraBinding cameraBinding = (CameraBinding) this.cameraHolder.listeners;
            // Unlike the other branches, the dispatcher here comes from the camera binding, not
            // from dispatcherProvider.
            Object dispatcherValue = cameraBinding.dispatcher;
            CameraOwner owner = (CameraOwner) cameraBinding.owner;
            EventDispatcher dispatcher = (EventDispatcher) dispatcherValue;
            CameraCharacteristicsHolder cameraConfig = component5.cameraConfig;
            return new CaptureConfigFactory(sessionState, frameMonitor, cameraConfig, cameraInfo, stateHandle, pipelineConfig, binding, owner, dispatcher);
          }
          default: {
            // Reached for every id outside 0 to 30; collects the controls, threads, listener
            // manager and use-case manager into one ControlSet.
            AppComponent3 component = this.component;
            Provider dispatcherProvider = component.dispatcherProvider;
            return new ControlSet((EventDispatcher) dispatcherProvider.get(), (StateControl) component.stateControlProvider.get(), (FlashControl) component.flashControlProvider.get(), (FocusMeteringControl) component.focusControlProvider.get(), (StillCaptureControl) component.stillCaptureProvider.get(),
                (TorchControl) component.torchControlProvider.get(), (ModeControl) component.modeControlProvider.get(), (ZoomControl) component.zoomControlProvider.get(), (CameraStateHandle) component.stateHandleProvider.get(), (RequestListenerManager) component.requestListenerProvider.get(),
                (UseCaseManager) component.useCaseManagerProvider.get(), (UseCaseThreads) component.threadsProvider.get(), (ExposureControl) component.exposureControlProvider.get());
          }
        }
  }
}
