// Stand-in for the startup-metrics library's static entry point: the one holder of its component.
package unnamed;

public final class AppComponents {
  public static final PrimesHolder holder = new PrimesHolder();

  private AppComponents() {}
}
