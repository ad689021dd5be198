package unnamed;

import android.util.Log;

/** Records the start and end of the conversation-mode animations in the log, for jank tracing. */
public final class AnimationTracker {
  private static final String TAG = "L2LAnimation";
  private final Object owner;

  public AnimationTracker(Object owner) {
    this.owner = owner;
  }

  public final void logEvent(String event) {
    Log.i(TAG, event + " in " + owner.getClass().getSimpleName());
  }
}
