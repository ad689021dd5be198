// Stand-in for the application's configuration lambdas for the startup-metrics library (a merged
// lambda class; IndexedProvider(owner, case)). Case 2, with the application as owner, gives the
// library's options: the base provider hands out the application context, and no optional metric
// is configured.
package unnamed;

import android.content.Context;

public final class IndexedProvider implements ValueProvider {
  private final Object owner;
  private final int which;

  public IndexedProvider(Object owner, int which) {
    this.owner = owner;
    this.which = which;
  }

  @Override
  public Object get() {
    switch (which) {
      case 2:
        return new StartupOptions(new IndexedProvider(owner, 3));
      case 3:
        return ((Context) owner).getApplicationContext();
      default:
        throw new IllegalArgumentException("unknown provider " + which);
    }
  }
}
