package unnamed;

/**
 * Stand-in for the protobuf-lite message builder (GeneratedMessageLite.Builder): {@code b} is the
 * message being built, copied before the first write after a build.
 */
public class eva {
    private final evf defaultInstance;
    public evf b;

    public eva(evf defaultInstance) {
        this.defaultInstance = defaultInstance;
        this.b = defaultInstance;
    }

    /** Makes {@code b} a private, writable copy. */
    public final void n() {
        if (!b.F()) {
            evf copy = defaultInstance.newMutableInstance();
            evf.mergeFields(copy, b);
            b = copy;
        }
    }

    /** Freezes and returns the message; a later write works on a copy. */
    public final evf k() {
        if (b.F()) {
            b.makeImmutable();
        }
        return b;
    }

    /** Merges the set fields of {@code message} into the message being built. */
    public final eva p(evf message) {
        if (message != defaultInstance) {
            n();
            evf.mergeFields(b, message);
        }
        return this;
    }
}
