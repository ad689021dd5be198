// Stand-in for the app-doctor library's builders (one merged class): DoctorBuilder(char[]) builds
// the app's doctor; DoctorBuilder(RunnerCallback) queues fixes and runs them on the calling thread.
package unnamed;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

public final class DoctorBuilder {
  private final RunnerCallback callback;
  private final List<FixTask> queued = new ArrayList<>();

  /** The builder of the app's doctor; the array only selects this overload. */
  public DoctorBuilder(char[] unused) {
    this.callback = null;
  }

  /** A run of fixes; the callback, if any, hears of each fix. */
  public DoctorBuilder(RunnerCallback callback) {
    this.callback = callback;
  }

  /** The app's doctor: this app registers no fixes. */
  public AppDoctor buildDoctor() {
    return new AppDoctor(ImmutableMap.of(), ImmutableSet.of(), new DoctorConfig(false));
  }

  public void add(FixTask task) {
    queued.add(task);
  }

  /** Runs the queued fixes in order; the first failure fails the run's future. */
  public RunResult run(RunOptions options) {
    boolean changed = false;
    Exception failure = null;
    for (FixTask task : queued) {
      boolean taskChanged;
      try {
        taskChanged = task.fix.apply(options.context, options.stage);
      } catch (Exception e) {
        if (failure == null) {
          failure = e;
        }
        if (options.config.stopOnFailure) {
          break;
        }
        continue;
      }
      changed |= taskChanged;
      if (callback != null) {
        callback.onFixDone(task, taskChanged);
      }
    }
    ListenableFuture<Void> future =
        failure == null ? Futures.immediateVoidFuture() : Futures.immediateFailedFuture(failure);
    return new RunResult(future, changed);
  }
}
