package unnamed;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

/**
 * Creates a new view model backed by the given controller which is given to this factory's
 * constructor.
 */
public final class AudioViewModelFactory implements ViewModelProvider.Factory {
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
  public final <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
    // Both extras variants delegate the work. Only create(Class) builds the model directly.
    return create(modelClass);
  }

  public final ViewModel create(KClass modelClass, CreationExtras extras) {
    return create(JvmClassMappingKt.getJavaClass(modelClass), extras);
  }

  @Override
  public final <T extends ViewModel> T create(Class<T> modelClass) {
    // Always returns an AudioSettingsViewModel built from the four constructor dependencies,
    // whatever class was asked for. Each call creates a new instance sharing those dependencies.
    return (T) new AudioSettingsViewModel(application, controller, usageLogger, routeManager);
  }
}
