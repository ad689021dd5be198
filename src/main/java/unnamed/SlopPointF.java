/*
 * A PointF that reports whether it is at least touch-slop pixels from another point along either
 * axis.
 */
package unnamed;

import android.graphics.PointF;

final class SlopPointF extends PointF
{
    public SlopPointF()
    {
        super();
    }

    public SlopPointF(float x, float y)
    {
        super(x, y);
    }

    final boolean isBeyondSlop(PointF other, int touchSlop)
    {
        final float dx = Math.abs(x - other.x);
        final float dy = Math.abs(y - other.y);
        // The axes are checked separately, so with slop 8 a move of (8, 0) counts but (7, 7) does
        // not.
        return dx >= (float) touchSlop || dy >= (float) touchSlop;
    }
}
