package unnamed;

/** Stand-in for the protobuf-lite extension registry; messages here have no extensions. */
public final class euu {
    private static final euu EMPTY = new euu();

    private euu() {}

    public static euu a() {
        return EMPTY;
    }
}
