// Stand-in for the app-doctor library's outcome of a fix run, as it is reported.
package unnamed;

public enum FixOutcome {
  FAILED
}
