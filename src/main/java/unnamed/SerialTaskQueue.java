/*
 * Collects tasks under a lock and runs them in order on whichever thread calls drain. The draining
 * flag turns away a second caller while one is active. Tasks run outside the lock, so tasks
 * enqueued meanwhile, even by a running task, are picked up by the same loop.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Queue;

public final class SerialTaskQueue {
   boolean draining;
   public Object queue;
   final Object lock;

   public final void enqueue(QueuedTask task) {
      synchronized(this.lock) {
         if (this.queue == null) {
            this.queue = new ArrayDeque();
         }

         ((Queue)this.queue).add(task);
      }
   }

   // Runs queued tasks one after another; only one caller drains at a time.
   public final void drain(TaskTarget api) {
      synchronized(this.lock) {
         if (this.queue != null && !this.draining) {
            this.draining = true;
         } else {
            // With nothing ever queued, or a drain already running, return; the active drainer
            // picks up new tasks.
            return;
         }
      }

      while(true) {
         QueuedTask task;
         synchronized(this.lock) {
            task = (QueuedTask)((Queue)this.queue).poll();
            if (task == null) {
               // Cleared under the lock, so a task enqueued after this waits for the next drain
               // call.
               this.draining = false;
               return;
            }
         }

         task.run(api);
      }
   }

   public SerialTaskQueue() {
      this.draining = false;
      this.queue = null;
      this.lock = new Object();
   }

   public SerialTaskQueue(byte[] marker) {
      // draining and queue keep their defaults, false and null.
      this.lock = new Object();
   }
}
