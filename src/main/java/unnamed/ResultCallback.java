/*
 * Unwraps the status carried by a completed share request and tells the task's listener to proceed
 * only when the status field a is 1.
 */
package unnamed;

/** Prompts the listener to move forward. */
public final class ResultCallback implements cth {
  public final ShareTask task;

    public ResultCallback(ShareTask task) {
        this.task = task;
    }

    @Override
    public final void c(Object result) {
        cuc nearbyShareStatus = ((cug) ((dua) result).a).a;
        bca.ar(nearbyShareStatus);
        if (nearbyShareStatus.a == 1) {
            task.listener.proceed();
        }
    }
}
