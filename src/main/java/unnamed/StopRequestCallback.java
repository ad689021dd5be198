package unnamed;

import com.google.android.accessibility.soundamplifier.ui.audiovisualizationview.SpectrumContainerView;

/**
 * Runs when a spectrum layer has finished collapsing after a stop request: the container's levels
 * go back to zero, so a later start begins from empty bars.
 */
public final class StopRequestCallback {
  private final SpectrumContainerView container;

  public StopRequestCallback(SpectrumContainerView container, Object unused) {
    this.container = container;
  }

  public final void onResult() {
    container.resetLevels();
  }
}
