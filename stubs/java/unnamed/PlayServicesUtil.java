// Stand-in for Play services' availability check (not served here): Play services is not on this
// device, so every check reports SERVICE_MISSING (1) and callers take their fallback.
package unnamed;

import android.content.Context;

public final class PlayServicesUtil {
  public static final int SERVICE_MISSING = 1;

  private PlayServicesUtil() {}

  public static int checkAvailability(Context context, int minimumVersion) {
    return SERVICE_MISSING;
  }

  /** Whether the reported status comes from Play services updating itself; never, here. */
  public static boolean isServiceUpdating(Context context, int status) {
    return false;
  }
}
