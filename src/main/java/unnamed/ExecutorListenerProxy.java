/*
 * Wraps a FeedbackListener so its start and stop callbacks are submitted to an executor as
 * DelayedAction tasks, with the listener held only weakly so the proxy does not keep it alive.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.ScheduledExecutorService;

/** Delivers a {@link FeedbackListener}'s callbacks on an executor. */
public final class ExecutorListenerProxy implements FeedbackListener {

  final ScheduledExecutorService executor;
  public final WeakReference<FeedbackListener> listenerRef;

  public ExecutorListenerProxy(FeedbackListener listener, ScheduledExecutorService executor) {
    this.listenerRef = new WeakReference<>(listener);
    this.executor = executor;
  }

  @Override
  public final void onStart() {
    executor.submit(new DelayedAction(this, 8, null));
  }

  @Override
  public final void onStop() {
    executor.submit(new DelayedAction(this, 9, null));
  }

}
