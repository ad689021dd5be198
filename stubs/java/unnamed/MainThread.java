// Stand-in for the startup-timing library's main-thread helper (ThreadUtil): tells whether the
// caller is on the main thread and posts a task to it.
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {
  private static Handler handler;

  private MainThread() {}

  public static boolean isCurrent() {
    return Looper.myLooper() == Looper.getMainLooper();
  }

  public static synchronized void post(Runnable task) {
    if (handler == null) {
      handler = new Handler(Looper.getMainLooper());
    }
    handler.post(task);
  }
}
