/*
 * Provides the single shared none-matcher instance, NONE.
 */
package unnamed;

final class NoneMatcher extends CharMatcherNone {
    static final CharMatcherBase NONE = new NoneMatcher();

    public NoneMatcher() {
    }
}
