// Stand-in for the startup-metrics library's service locator: its timer metric service, which
// starts timers and reports each stopped timer's name and duration to the log (the library would
// send it as a metric).
package unnamed;

import android.os.SystemClock;
import android.util.Log;

public final class ServiceLocator {
  public final TimerService metrics = new TimerService();

  /** The timer metric service. */
  public static final class TimerService {
    public SettingsLoadRequest startTimer() {
      return new SettingsLoadRequest(SystemClock.elapsedRealtime());
    }

    public void stopTimer(SettingsLoadRequest timer, TaggedLogger name) {
      Log.i("StartupMetrics", name.name + ": " + (SystemClock.elapsedRealtime() - timer.startMillis) + " ms");
    }
  }
}
