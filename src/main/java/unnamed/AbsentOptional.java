/*
 * Represents the empty case of Optional2 as one shared instance, ABSENT, which readResolve also
 * hands back after deserialization so that identity-based equals still holds. get throws
 * IllegalStateException, orNull gives null, and transform returns ABSENT without calling the
 * mapper.
 */
package unnamed;

public final class AbsentOptional extends Optional2 {
    private static final long serialVersionUID = 0L;
    public static final AbsentOptional ABSENT = new AbsentOptional(0);

    private AbsentOptional() {}

    /**
     * Deserialization builds a fresh object; returning ABSENT in its place keeps this == object
     * true for deserialized copies.
     */
    private Object readResolve() {
        return ABSENT;
    }

    @Override
    public final Optional2 transform(Mapper mapper) {
        return ABSENT;
    }

    @Override
    public final Object get() {
        throw new IllegalStateException("Optional.get() cannot be called on an absent value");
    }

    @Override
    public final Object orElse(Object defaultValue) {
        // A null default throws NullPointerException here, as it does in PresentOptional.
        defaultValue.getClass();
        return defaultValue;
    }

    @Override
    public final Object orNull() {
        return null;
    }

    @Override
    public final boolean isPresent() {
        return false;
    }

    @Override
    public final boolean equals(Object object) {
        return this == object;
    }

    @Override
    public final int hashCode() {
        return 2040732332;
    }

    @Override
    public final String toString() {
        return "Optional.absent()";
    }

    public AbsentOptional(int i) {
        super(0);
    }
}
