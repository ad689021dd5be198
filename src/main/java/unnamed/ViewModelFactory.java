/*
 * Keeps the application, preferences, analytics logger and AudioRouteManager, and passes all four
 * to each AmplifierViewModel it creates.
 */
package unnamed;

import android.app.Application;

/** Factory for creating {@link AmplifierViewModel}. */
public final class ViewModelFactory implements aux {
  private final Application application;
  private final AmplifierPreferences preferences;
  private final AnalyticsLogger analyticsLogger;
  private final AudioRouteManager eventBus;

  public ViewModelFactory(
      Application application,
      AmplifierPreferences preferences,
      AnalyticsLogger analyticsLogger,
      AudioRouteManager eventBus) {
    this.application = application;
    this.preferences = preferences;
    this.analyticsLogger = analyticsLogger;
    this.eventBus = eventBus;
  }

  @Override
  public final auv a(Class modelClass, avc extras) {
    // Returns the result of als.c with this factory.
    return als.c(this);
  }

  @Override
  public final auv b() {
    // Each call makes a new view model, but all of them share these same four dependency objects.
    return new AmplifierViewModel(application, preferences, analyticsLogger, eventBus);
  }
}
