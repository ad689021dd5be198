// Stand-in for the startup-metrics library's component (tree name clash: AppComponent is the Hilt
// singleton component). create() builds it from the module; its initializer first collects the
// configured metrics (initialize), then starts recording (start), in that order.
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PrimesComponent {
  public final AppGraph graph;
  public final Initializer initializer = new Initializer();

  private PrimesComponent(AppGraph graph) {
    this.graph = graph;
  }

  public static PrimesComponent create(AppGraph graph) {
    return new PrimesComponent(graph);
  }

  /** Initialises and starts the library once. */
  public final class Initializer {
    /** The present configurations, in module order; filled by initialize(). */
    public List<Object> configurations = Collections.emptyList();
    public Context context;
    public boolean initialized;
    /** Timestamp (Pools.create()) of start(); null before it. */
    public Object startedAt;

    public synchronized void initialize() {
      if (initialized) {
        return;
      }
      // The configuration source gives the application context.
      context = (Context) graph.configSource.get();
      List<Object> present = new ArrayList<>();
      for (Optional2 option : graph.options) {
        if (option.isPresent()) {
          present.add(option.get());
        }
      }
      configurations = Collections.unmodifiableList(present);
      initialized = true;
    }

    public synchronized void start() {
      if (!initialized) {
        throw new IllegalStateException("start() before initialize()");
      }
      if (startedAt == null) {
        startedAt = Pools.create();
      }
    }
  }
}
