/*
 * Abstract base for tab pages. Subclasses supply a title resource through getPageTitle and can
 * start the visualizer animation through enableAnimation, which does nothing until
 * setVisualizeViewCallback has provided a callback.
 */
package com.google.android.accessibility.soundamplifier.ui;

import androidx.fragment.app.Fragment;

import com.google.android.accessibility.soundamplifier.manager.VisualizeViewCallback;

/** The content tab. */
public abstract class BaseTabFragment extends Fragment {

  private VisualizeViewCallback visualizeViewCallback;

  public void setVisualizeViewCallback(VisualizeViewCallback callback) {
    visualizeViewCallback = callback;
  }

  protected void enableAnimation() {
    if (visualizeViewCallback != null) {
      visualizeViewCallback.enableAnimation();
    }
  }

  /** Returns the resource id of the page title. */
  public abstract int getPageTitle();
}
