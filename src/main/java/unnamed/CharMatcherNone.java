/*
 * Matcher whose description is fixed at "CharMatcher.none()"; NoneMatcher subclasses it to provide
 * one shared instance.
 */
package unnamed;

class CharMatcherNone extends CharMatcherBase {
    private final String description;

    public CharMatcherNone() {
        super(null, null);
        this.description = "CharMatcher.none()";
    }

    @Override
    public final String toString() {
        return this.description;
    }
}
