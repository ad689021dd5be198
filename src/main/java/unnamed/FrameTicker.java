/*
 * A Choreographer frame callback with two modes fixed at construction: a spectrum redraw loop that
 * rebinds levels, invalidates both spectrum views and posts itself again, or a one-shot Runnable
 * call.
 */
package unnamed;

import android.animation.Animator;
import android.view.Choreographer;

import com.google.android.accessibility.soundamplifier.ui.audiovisualizationview.SpectrumContainerView;

/**
 * Kind 0 redraws the spectrum views and re-posts itself every 1000/60 = 16 ms (integer division)
 * while frameRequested is true. Kind 1 runs a Runnable.
 */
public final class FrameTicker implements Choreographer.FrameCallback {

  final Object target;

  private final int kind;

  public FrameTicker(SpectrumContainerView target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void doFrame(long frameTimeNanos) {
    // Kinds other than 0 cast the target to Runnable, so they need the Object constructor with a
    // Runnable target.
    if (kind != 0) {
       ((Runnable) target).run();
    } else {
     SpectrumContainerView spectrumContainerView = (SpectrumContainerView) target;
      spectrumContainerView.bindLevels();
      spectrumContainerView
        .primarySpectrum
        .invalidate();
      spectrumContainerView
        .secondarySpectrum
        .invalidate();
      // Clearing frameRequested ends the loop after the current frame.
      if (spectrumContainerView
        .frameRequested
        .get()) {
        Choreographer.getInstance()
          .postFrameCallbackDelayed(this, 1000 / 60);
      }
    }
  }

  public FrameTicker(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }
}
