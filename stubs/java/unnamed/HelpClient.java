// Stand-in for Google Help's Play services client (not served here): it runs the tasks queued on
// it, in order, on the calling thread.
package unnamed;

import android.content.Context;

public final class HelpClient extends ClientState {
  public final Context context;

  public HelpClient(Context context) {
    this.context = context;
  }

  public void enqueue(Task task) {
    task.callback.run();
  }
}
