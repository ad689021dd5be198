/*
 * One Transform class with three shared instances chosen by kind. Kind 0 turns a view into an
 * iterator over its children when it is a ViewGroup, and returns null otherwise. Kind 1 logs a
 * surface setup error in debug builds and returns the unit value. Kind 2 accepts a Throwable and
 * returns null.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.CancellationException;

public final class SurfaceFunctions implements Transform {
    public static final SurfaceFunctions VIEW_GROUP_FINDER;
    public static final SurfaceFunctions ERROR_LOGGER;
    public static final SurfaceFunctions IGNORE_ERRORS;
    private final int kind;

    public SurfaceFunctions(int kind) {
        this.kind = kind;
    }

    static {
        IGNORE_ERRORS = new SurfaceFunctions(2);
        ERROR_LOGGER = new SurfaceFunctions(1);
        VIEW_GROUP_FINDER = new SurfaceFunctions(0);
    }

    @Override
    public final Object apply(Object obj) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                Throwable th = (Throwable) obj;
            } else {
                Throwable th = (Throwable) obj;
                // Null errors and cancellations are never logged.
                if (th != null && !(th instanceof CancellationException) && BuildInfo.isDebug()) {
                    Log.e("CXCP", "Surface setup error!", th);
                }
                return UnitValue.INSTANCE;
            }
        } else {
            View view = (View) obj;
            ViewGroup viewGroup = view instanceof ViewGroup ? (ViewGroup) view : null;
            if (viewGroup != null) {
                return new ChildIterable(viewGroup, 1).iterator();
            }
        }
        return null;
    }

}
