// Stand-in for the startup-timing library's timestamp capture (inlined as Pools.create()): a
// timestamp of the elapsed realtime, in milliseconds, as StartupMeasure stores it.
package unnamed;

import android.os.SystemClock;

public final class Pools {
  private Pools() {}

  public static Object create() {
    return SystemClock.elapsedRealtime();
  }
}
