// Stand-in for the startup-timing library's StartupMeasure tasks (inlined as a merged lambda class,
// AppSingletonsTask(measure, case)). Case 1 is the task Application.onCreate posts to the main
// thread: it records when the main thread first ran a task after onCreate.
package unnamed;

public final class AppSingletonsTask implements Runnable {
  private final AppSingletons measure;
  private final int which;

  public AppSingletonsTask(AppSingletons measure, int which) {
    this.measure = measure;
    this.which = which;
  }

  @Override
  public void run() {
    switch (which) {
      case 1:
        if (measure.firstIdle == null) {
          measure.firstIdle = Pools.create();
        }
        return;
      default:
        throw new IllegalArgumentException("unknown task " + which);
    }
  }
}
