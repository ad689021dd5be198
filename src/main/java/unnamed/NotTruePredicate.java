package unnamed;

import j$.util.function.Predicate$_CC;

import java.util.Map;
import java.util.function.Predicate;

public final class NotTruePredicate implements Predicate {
   public static final NotTruePredicate NOT_TRUE = new NotTruePredicate();

   @Override
   public final boolean test(Object arg) {
      return !((Boolean)((Map.Entry)arg).getValue());
   }

   private NotTruePredicate() {
   }

   public final Predicate and(Predicate other) {
      return Predicate$_CC.$default$and(this, other);
   }

   public final Predicate negate() {
      return Predicate$_CC.$default$negate(this);
   }

   public final Predicate or(Predicate other) {
      return Predicate$_CC.$default$or(this, other);
   }
}
