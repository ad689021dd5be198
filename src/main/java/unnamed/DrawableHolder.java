/*
 * Mutable holder that pairs a fixed drawable with visibility, size and offset fields, which start
 * hidden and zeroed.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class DrawableHolder {
    private DrawableHolder(Drawable drawable)
    {
        this.drawable = drawable;
        this.visible = false;
        this.width = 0;
        this.height = 0;
        this.offset = 0;
    }

    /**
     * The constructor is private, so code outside the class gets holders only through this
     * package-private factory.
     */
    static DrawableHolder create(Drawable drawable)
    {
        return new DrawableHolder(drawable);
    }

    public final Drawable drawable;
    public boolean visible;
    public int width;
    public int height;
    public int offset;
}
