package unnamed;

import android.app.Application;

/**
 * Creates a new view model backed by the given controller which is given to this factory's
 * constructor.
 */
public final class AudioViewModelFactory implements bia {
  private final Application application;
  private final AmplifierController2 controller;
  private final UsageLogger usageLogger;
  private final AudioRouteManager routeManager;

  public AudioViewModelFactory(
      Application application,
      AmplifierController2 controller,
      UsageLogger usageLogger,
      AudioRouteManager routeManager) {
    this.application = application;
    this.controller = controller;
    this.usageLogger = usageLogger;
    this.routeManager = routeManager;
  }

  @Override
  public final bhy a(Class modelClass, bih extras) {
    // a and b delegate the work. Only c builds the model directly.
    return bdh.f(this);
  }

  @Override
  public final bhy b(fjv modelClass, bih extras) {
    return bdh.d(this, modelClass, extras);
  }

  @Override
  public final bhy c() {
    // Always returns an AudioSettingsViewModel built from the four constructor dependencies,
    // whatever class was asked for. Each call creates a new instance sharing those dependencies.
    return new AudioSettingsViewModel(application, controller, usageLogger, routeManager);
  }
}
