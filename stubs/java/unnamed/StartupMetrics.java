// Stand-in for the startup-metrics library's timer as the main activity has it inlined: loadTimer
// holds the library's service locator (first) and the timer running for the screen's load (second).
package unnamed;

public final class StartupMetrics {
  public static final ConfigHolder loadTimer = newLoadTimer();

  private StartupMetrics() {}

  private static ConfigHolder newLoadTimer() {
    ConfigHolder holder = new ConfigHolder(0);
    holder.first = new ServiceLocator();
    return holder;
  }
}
