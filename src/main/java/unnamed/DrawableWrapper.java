/*
 * Pairs a drawable with a selection flag and left, top and right padding, which start as false and
 * zero, and is built through the of factory.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class DrawableWrapper {
    public final Drawable drawable;
    public boolean selected;
    public int leftPadding;
    public int topPadding;
    public int rightPadding;

    private DrawableWrapper(Drawable drawable) {
        this.selected = false;
        this.leftPadding = 0;
        this.topPadding = 0;
        this.rightPadding = 0;
        this.drawable = drawable;
    }

    public static DrawableWrapper of(Drawable drawable) {
        return new DrawableWrapper(drawable);
    }
}
