/*
 * Non-empty form of Optional2, wrapping one value. equals, hashCode and toString dereference that
 * value, and the Optional2 factories pass it in only when it is non-null.
 */
package unnamed;

import java.util.Objects;

public final class PresentOptional extends Optional2 {
    private static final long serialVersionUID = 0L;
    public final Object value;

    public PresentOptional(Object obj) {
        this.value = obj;
    }

    @Override
    public final Optional2 transform(Mapper mapper) {
        Object value = this.value;
        // A null mapper result throws NullPointerException rather than yielding an absent
        // optional.
        return new PresentOptional(Objects.requireNonNull(mapper.apply(value)));
    }

    @Override
    public final Object get() {
        return this.value;
    }

    @Override
    public final Object orElse(Object defaultValue) {
        // The default is unused here but still checked for null, so both forms reject a null
        // default in the same way.
        defaultValue.getClass();
        return this.value;
    }

    @Override
    public final Object orNull() {
        return this.value;
    }

    @Override
    public final boolean isPresent() {
        return true;
    }

    @Override
    public final boolean equals(Object object) {
        if (object instanceof PresentOptional) {
            PresentOptional present = (PresentOptional) object;
            // Equal only to another present optional holding an equal value, and never equal to
            // ABSENT.
            return this.value.equals(present.value);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode() + 1502476572;
    }

    @Override
    public final String toString() {
        return "Optional.of(" + this.value.toString() + ")";
    }
}
