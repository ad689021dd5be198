// Stand-in for the startup-timing library's StartupMeasure, which the app has inlined under the
// name AppSingletons: it records when the application class was loaded, when Application.onCreate
// ran, when the first activity class was initialised, when the main thread first ran a task after
// onCreate, and when the first activity was created and resumed. Timestamps come from Pools.create().
package unnamed;

public final class AppSingletons {
  public static final AppSingletons instance = new AppSingletons();

  /** Set when the application class is loaded (StartupMeasure.onAppClassLoaded). */
  public Object workerPool;
  /** Set in Application.onCreate (StartupMeasure.onAppCreate). */
  public Object uiPool;
  /** Set when the first activity base class is initialised. */
  public Object activityInit;
  /** Set by the task onCreate posts to the main thread (AppSingletonsTask case 1). */
  public Object firstIdle;
  /** Set by AppSingletonsCallbacks for the first activity created and resumed. */
  public Object firstActivityCreated;
  public Object firstActivityResumed;

  /** StartupMeasure.onActivityInit: the first call records the time; later calls keep it. */
  public void init() {
    synchronized (this) {
      if (activityInit == null) {
        activityInit = Pools.create();
      }
    }
  }
}
