// Stand-in for the app-doctor library's run listener: told after each fix of a run.
package unnamed;

public interface RunnerCallback {
  void onFixDone(FixTask task, boolean changed);
}
