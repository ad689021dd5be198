// Stand-in for the app-doctor library's key of a registered fix.
package unnamed;

public final class FixKey {
  private final String id;

  public FixKey(String id) {
    this.id = id;
  }

  public String id() {
    return id;
  }

  @Override
  public String toString() {
    return id;
  }
}
