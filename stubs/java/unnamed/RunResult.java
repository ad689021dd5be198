// Stand-in for the app-doctor library's result of a run: the future of the whole run (failed if a
// fix threw) and whether any fix changed something.
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public final class RunResult {
  public final Object future;
  public final boolean changed;

  RunResult(ListenableFuture<?> future, boolean changed) {
    this.future = future;
    this.changed = changed;
  }
}
