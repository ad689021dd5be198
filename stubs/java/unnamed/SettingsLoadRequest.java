// Stand-in for the startup-metrics library's running timer (TimerEvent): when it was started.
package unnamed;

public final class SettingsLoadRequest {
  public final long startMillis;

  SettingsLoadRequest(long startMillis) {
    this.startMillis = startMillis;
  }
}
