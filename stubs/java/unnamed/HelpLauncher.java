// Stand-in for Google Help's launcher (not served here): the activity it launches from and its Play
// services client.
package unnamed;

import android.app.Activity;

public final class HelpLauncher {
  public final Object host;
  public final ClientHolder client;

  public HelpLauncher(Activity activity) {
    this.host = activity;
    this.client = new ClientHolder(activity);
  }
}
