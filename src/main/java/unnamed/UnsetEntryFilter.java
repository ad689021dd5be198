/*
 * Accepts Map.Entry objects whose Boolean value is false and rejects those holding true; a null or
 * non-Boolean value makes test throw. The and, negate and or overrides only delegate to
 * Predicate's defaults.
 */
package unnamed;

import java.util.function.Predicate;

import java.util.Map;
import java.util.function.Predicate;

public final class UnsetEntryFilter implements Predicate {
    @Override
    public final Predicate and(Predicate predicate) {
        return Predicate.super.and(predicate);
    }

    @Override
    public final Predicate negate() {
        return Predicate.super.negate();
    }

    @Override
    public final Predicate or(Predicate predicate) {
        return Predicate.super.or(predicate);
    }

    @Override
    public final boolean test(Object obj) {
        return true ^ ((Boolean) ((Map.Entry) obj).getValue()).booleanValue();
    }
}
