/*
 * Shared predicate on map entries that passes when the entry's Boolean value is false; the and,
 * negate and or overrides only defer to the interface defaults.
 */
package unnamed;

import java.util.function.Predicate;

import java.util.Map;
import java.util.function.Predicate;

public final class NotTruePredicate implements Predicate {
   public static final NotTruePredicate NOT_TRUE = new NotTruePredicate();

   @Override
   public final boolean test(Object arg) {
      // Unboxing throws NullPointerException on a null value; a non-Boolean value throws
      // ClassCastException.
      return !((Boolean)((Map.Entry)arg).getValue());
   }

   private NotTruePredicate() {
   }

   public final Predicate and(Predicate other) {
      return Predicate.super.and(other);
   }

   public final Predicate negate() {
      return Predicate.super.negate();
   }

   public final Predicate or(Predicate other) {
      return Predicate.super.or(other);
   }
}
