package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Click listener of the help page; the kind selects what a click does. 14: a click on the page's
 * background closes the page.
 */
public final class HelpClickListener implements View.OnClickListener {
  private final Object target;
  private final int kind;

  public HelpClickListener(Object target, int kind) {
    this.target = target;
    this.kind = kind;
  }

  @Override
  public final void onClick(View view) {
    switch (kind) {
      case 14:
        ((Activity) target).finish();
        return;
      default:
        throw new IllegalStateException("Unknown click kind " + kind);
    }
  }
}
