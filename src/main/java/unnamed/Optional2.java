/*
 * Abstract optional value with an empty form, AbsentOptional, and a non-null form,
 * PresentOptional; the static factories choose between them.
 */
package unnamed;

import java.io.Serializable;
import java.util.Objects;

public abstract class Optional2 implements Serializable {
    private static final long serialVersionUID = 0L;

    public Optional2() {
    }

    /**
     * A null value yields the shared ABSENT instance, and anything else yields a PresentOptional.
     */
    public static Optional2 fromNullable(Object value) {
        if (value == null) {
            return AbsentOptional.ABSENT;
        }
        return new PresentOptional(value);
    }

    /**
     * Throws NullPointerException on null instead of returning ABSENT.
     */
    public static Optional2 of(Object value) {
        return new PresentOptional(Objects.requireNonNull(value));
    }

    public abstract Optional2 transform(Mapper mapper);

    public abstract Object get();

    public abstract Object orElse(Object defaultValue);

    public abstract Object orNull();

    public abstract boolean isPresent();

    @Override
    public abstract boolean equals(Object object);

    @Override
    public abstract int hashCode();

    public Optional2(int i) {
    }
}
