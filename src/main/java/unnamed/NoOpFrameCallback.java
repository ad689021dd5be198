/*
 * Implements Choreographer's per-frame callback and holds one int constant, set to zero in the
 * static initializer.
 */
package unnamed;

import android.view.Choreographer;

public final class NoOpFrameCallback implements Choreographer.FrameCallback {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override // android.view.Choreographer.FrameCallback
    public final void doFrame(long j) {
        throw null;
    }
}
