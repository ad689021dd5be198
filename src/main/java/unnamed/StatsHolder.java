package unnamed;

/** Holds a shared {@link StatsCollector}. */
public final class StatsHolder {

  /**
   * Single shared instance, created when this holder is first loaded.
   */
  public static final StatsCollector STATS = new StatsCollector();
}
