/*
 * Pairs a string tag with a boolean.
 */
package unnamed;

public final class TaggedFlag {

    public final String tag;
    public final boolean enabled;

    @Deprecated
    public TaggedFlag(String tag, boolean enabled) {
        this.tag = tag;
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        // Produces "{tag}" followed by the flag, so tag "x" with true gives "{x}true".
        return "{" + this.tag + "}" + this.enabled;
    }
}
