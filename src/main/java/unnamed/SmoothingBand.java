/*
 * Smoothing state for one spectrum band. windowSize rounds to 8 captures, which is the span over
 * which a held peak decays to zero.
 */
package unnamed;

final class SmoothingBand {
  public final int order;
  public boolean needsInit;
  public float peak;
  public int holdCount;
  public final int windowSize;
  public float smoothed;

  public SmoothingBand() {
    this.order = 1;
    this.needsInit = true;
    this.peak = 0.0F;
    this.holdCount = 0;
    this.windowSize = Math.round(8.335F);
    Math.exp(-100.00000223517424D);
    Math.exp(-0.5998800040904446D);
    this.smoothed = 0.0F;
  }
}
