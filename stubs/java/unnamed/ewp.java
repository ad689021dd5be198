package unnamed;

/** Stand-in for protobuf-lite's message Parser; parsing goes through {@link evf#r}. */
public interface ewp {
}
