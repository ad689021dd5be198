// Stand-in for the app-doctor library's configuration, handed from the doctor to each run.
package unnamed;

public final class DoctorConfig {
  /** Whether a failing fix stops the fixes queued after it. */
  public final boolean stopOnFailure;

  public DoctorConfig(boolean stopOnFailure) {
    this.stopOnFailure = stopOnFailure;
  }
}
