// Stand-in for CameraX's thread checks (androidx.camera:camera-core, not served here).
package androidx.camera.core.impl.utils;

import android.os.Looper;

public final class Threads {
  private Threads() {}

  /** Throws unless called on the main thread, as CameraX requires for its view calls. */
  public static void checkMainThread() {
    if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
      throw new IllegalStateException("Not in application's main thread");
    }
  }
}
