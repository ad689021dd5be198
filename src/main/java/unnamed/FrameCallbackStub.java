/*
 * Choreographer frame callback whose doFrame throws a NullPointerException whenever it is invoked.
 */
package unnamed;

import android.view.Choreographer;

public final class FrameCallbackStub implements Choreographer.FrameCallback {
  public static final int DEFAULT_VALUE = 0x0;

  @Override
  public final void doFrame(long frameTimeNanos) {
    throw null;
  }
}
