// Stand-in for the startup-metrics library's global holder of its component (the application
// stores the component it builds here; tree name clash: ComponentHolder is the Hilt service
// component).
package unnamed;

public final class PrimesHolder {
  public volatile Object component;
}
