package unnamed;

import android.content.Context;
import android.content.res.Configuration;

/** Checks on a context's configuration. */
public final class ContextCheck {

  private ContextCheck() {}

  /** True when the context's configuration is in night (dark) mode. */
  public static boolean isNightMode(Context context) {
    int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    return nightMode == Configuration.UI_MODE_NIGHT_YES;
  }
}
