// Stand-in for Play services' client holder of Google Help (not served here); it hands out the
// Google Help client.
package unnamed;

import android.content.Context;

public final class ClientHolder {
  private final HelpClient client;

  public ClientHolder(Context context) {
    this.client = new HelpClient(context);
  }

  public Object getClient() {
    return client;
  }
}
