/*
 * a() restores r to full opacity, passes null to M.f and then drops the reference. b() makes r
 * visible (0 is View.VISIBLE) and hands its parent to apn.c when that parent is a View.
 */
package unnamed;

import android.view.View;

final class db extends aqh {
    final dp a;

    public db(dp delegate) {
        this.a = delegate;
    }

    @Override
    public final void a() {
        this.a.r.setAlpha(1.0f);
        this.a.M.f(null);
        this.a.M = null;
    }

    @Override
    public final void b() {
        this.a.r.setVisibility(0);
        if (this.a.r.getParent() instanceof View) {
            apn.c((View) this.a.r.getParent());
        }
    }
}
