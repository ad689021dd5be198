package unnamed;

/** Stand-in for protobuf-lite's EnumLite: {@code a()} is the enum's number. */
public interface evj {
    int a();
}
