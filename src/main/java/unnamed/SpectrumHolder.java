package unnamed;

/** Holds the spectrum visualizer. */
public final class SpectrumHolder implements SpectrumSource {

  public final SpectrumVisualizer visualizer = new SpectrumVisualizer();

  public SpectrumHolder() {}
}
