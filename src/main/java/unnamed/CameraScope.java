/*
 * Builds the per-camera set of providers, each a CameraProviderFactory wrapped by
 * Providers.scoped. All of them share the holder, the component and this scope, and differ only in
 * id. The factories read this scope's fields only when get() runs, so the order of construction
 * below doesn't matter as long as nothing calls get() inside the constructor.
 */
package unnamed;

// Holds the scoped providers of one camera.
public final class CameraScope {
  private final EventDispatcher cameraHolder;

  private final AppComponent3 component;

  /**
   * Set before the constructor body runs, so it already refers to this scope when handed to every
   * factory below.
   */
  private final CameraScope self = this;

  public final QuirkSet quirks;

  final Provider bindingProvider;

  final Provider surfaceProvider;

  final Provider sessionHelperProvider;

  final Provider requestBuilderProvider;

  final Provider torchProvider;

  final Provider flashProvider;

  final Provider torchStateProvider;

  final Provider executorProvider;

  final Provider sessionConfiguratorProvider;

  final Provider sequenceFactoryProvider;

  final Provider captureProcessorProvider;

  /**
   * The only provider exposed publicly; resolving it builds the CameraSession of id 0, which pulls
   * the other providers as it needs them.
   */
  public final Provider sessionProvider;

  public CameraScope(EventDispatcher cameraHolder2, AppComponent3 component2,
      QuirkSet quirks2) {
    cameraHolder = cameraHolder2;
    component = component2;
    quirks = quirks2;
    bindingProvider = Providers.scoped(new CameraProviderFactory(cameraHolder2, component2, self, 1));
    surfaceProvider = Providers.scoped(new CameraProviderFactory(cameraHolder2, component2, self, 2));
    sessionHelperProvider = Providers.scoped(new CameraProviderFactory(cameraHolder2, component2, self, 7));
    requestBuilderProvider = Providers.scoped(new CameraProviderFactory(cameraHolder2, component2, self, 8));
    torchProvider = Providers.scoped(new CameraProviderFactory(cameraHolder2, component2, self, 6));
    flashProvider = Providers.scoped(new CameraProviderFactory(cameraHolder2, component2, self, 9));
    torchStateProvider = Providers.scoped(new CameraProviderFactory(cameraHolder2, component2, self, 5));
    // Id 11 has no case of its own in the factory, so this provider returns quirks.callbacks.
    executorProvider = Providers.scoped(new CameraProviderFactory(cameraHolder2, component2, self, 11));
    sessionConfiguratorProvider = Providers.scoped(new CameraProviderFactory(cameraHolder2, component2, self, 10));
    sequenceFactoryProvider = Providers.scoped(new CameraProviderFactory(cameraHolder2, component2, self, 4));
    captureProcessorProvider = Providers.scoped(new CameraProviderFactory(cameraHolder2, component2, self, 3));
    sessionProvider = Providers.scoped(new CameraProviderFactory(cameraHolder2, component2, self, 0));
  }
}
