/*
 * Supplies a scaled fling velocity from the view configuration as a boxed Integer: kind 0 gives
 * the minimum and every other kind the maximum.
 */
package unnamed;

import android.view.ViewConfiguration;

public final class FlingVelocitySupplier implements VelocitySource {
    public final ViewConfiguration viewConfiguration;
    private final int kind;

    public FlingVelocitySupplier(ViewConfiguration viewConfiguration, int kind) {
        this.kind = kind;
        this.viewConfiguration = viewConfiguration;
    }

    /**
     * Both values are in pixels per second, scaled for the display density.
     */
    @Override
    public final Object getFlingVelocity() {
        int kind = this.kind;
        Object configuration = this.viewConfiguration;
        if (kind != 0) {
            return Integer.valueOf(((ViewConfiguration) configuration).getScaledMaximumFlingVelocity());
        }
        return Integer.valueOf(((ViewConfiguration) configuration).getScaledMinimumFlingVelocity());
    }
}
