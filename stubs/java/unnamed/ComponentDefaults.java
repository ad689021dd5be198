// Stand-in for the startup-metrics library's defaults holder: the default component key.
package unnamed;

public final class ComponentDefaults {
  public static final ComponentKey key = new ComponentKey("default");

  private ComponentDefaults() {}
}
