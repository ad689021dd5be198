// Stand-in for the startup-metrics library's timer name (a constant string the library accepts
// as free of personal data).
package unnamed;

public final class TaggedLogger {
  public final String name;

  public TaggedLogger(String name) {
    this.name = name;
  }
}
