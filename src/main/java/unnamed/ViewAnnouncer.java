package unnamed;

import android.view.View;

/** Speaks a string resource through the accessibility service, on behalf of a view. */
public final class ViewAnnouncer {
  public final void announce(View view, int resId) {
    view.announceForAccessibility(view.getContext().getString(resId));
  }
}
