/*
 * Collects pending callbacks under a lock and runs them in FIFO order in drain, handing each the
 * given context. The queue is created lazily on the first enqueue. The draining flag lets only one
 * drain loop run at a time, and callbacks run outside the lock.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Queue;

public final class CallbackQueue {
    public Object queue = null;
    public final Object lock;

    boolean draining = false;

    public CallbackQueue() {
        this.lock = new Object();
    }

    public final void enqueue(PendingCallback callback) {
        synchronized (this.lock) {
            // Created on first use; nothing in this class sets it back to null, so drain can poll
            // it after the first check.
            if (this.queue == null) {
                this.queue = new ArrayDeque();
            }

            ((Queue) this.queue).add(callback);
        }
    }

    public final void drain(CallbackContext context) {
        Object lock = this.lock;
        synchronized (lock) {
            // Returns at once if nothing was ever queued or a drain is already running, on this or
            // another thread. So a drain called from inside a callback returns, and the outer loop
            // runs whatever was queued meanwhile.
            if (this.queue == null || this.draining) {
                return;
            }

            this.draining = true;
        }

        while (true) {
            PendingCallback nextCallback;
            synchronized (lock) {
                nextCallback = (PendingCallback) ((Queue) this.queue).poll();
                if (nextCallback == null) {
                    this.draining = false;
                    return;
                }
            }

            // Called without holding the lock, so a callback may enqueue more work without
            // blocking; this loop picks that work up before it stops.
            nextCallback.invoke(context);

        }
    }

    /**
     * The marker argument is ignored; this behaves like the no-argument constructor.
     */
    public CallbackQueue(byte[] marker) {
        this.lock = new Object();
    }
}
