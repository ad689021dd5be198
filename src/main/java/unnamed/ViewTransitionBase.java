/*
 * Base class for view transitions. Every hook does nothing here, isSupported reports false, and
 * this class never reads the two public flags.
 */
package unnamed;

import android.view.ViewGroup;

public class ViewTransitionBase {

  public boolean isAppearing;
  public boolean isDisappearing;

  public void captureStartValues(TransitionSnapshot transitionValues) {

  }

  public void onDisappear(ViewGroup sceneRoot) {
  }

  public void onUpdate(ViewGroup sceneRoot) {
  }

  public void onAppear(ViewGroup sceneRoot) {
  }

  public boolean isSupported() {
    return false;
  }
}
