package unnamed;

/** Stand-in for protobuf-lite's DefaultInstanceBasedParser. */
public final class evb implements ewp {
    /**
     * Unlike protobuf's parser, it parses nothing.
     */
    public final evf defaultInstance;

    public evb(evf defaultInstance) {
        this.defaultInstance = defaultInstance;
    }
}
