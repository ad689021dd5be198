// Stand-in for the startup-timing library's StartupMeasure activity callbacks (inlined as
// AppSingletonsCallbacks): they record when the first activity was created and resumed, then
// unregister themselves.
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class AppSingletonsCallbacks implements Application.ActivityLifecycleCallbacks {
  private final AppSingletons measure;
  private final Application application;

  public AppSingletonsCallbacks(AppSingletons measure, Application application) {
    this.measure = measure;
    this.application = application;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    if (measure.firstActivityCreated == null) {
      measure.firstActivityCreated = Pools.create();
    }
  }

  @Override
  public void onActivityResumed(Activity activity) {
    if (measure.firstActivityResumed == null) {
      measure.firstActivityResumed = Pools.create();
    }
    application.unregisterActivityLifecycleCallbacks(this);
  }

  @Override
  public void onActivityStarted(Activity activity) {}

  @Override
  public void onActivityPaused(Activity activity) {}

  @Override
  public void onActivityStopped(Activity activity) {}

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

  @Override
  public void onActivityDestroyed(Activity activity) {}
}
