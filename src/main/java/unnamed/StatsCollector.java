package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Collects the status codes the app records (the accessibility service's landing-page state). */
public final class StatsCollector {
  private final List<Integer> statuses = new ArrayList<>();

  /** Records one status code, in the order given. */
  public synchronized void recordStatus(int status) {
    statuses.add(status);
  }
}
