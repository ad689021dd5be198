// Stand-in for Google Help's launch call (not served here): kind 1 starts the help intent from the
// client's context.
package unnamed;

import android.content.Intent;

public final class TaskCallback implements Runnable {
  private final Object client;
  private final Intent intent;
  private final int kind;

  public TaskCallback(Object client, Intent intent, int kind) {
    this.client = client;
    this.intent = intent;
    this.kind = kind;
  }

  @Override
  public void run() {
    if (kind == 1) {
      ((HelpClient) client).context.startActivity(intent);
    }
  }
}
