// Stand-in for the startup-metrics library's component key type (ComponentDefaults.key). The
// application reads the default key and does not use it further.
package unnamed;

public final class ComponentKey {
  private final String name;

  public ComponentKey(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
