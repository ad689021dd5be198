package unnamed;

import java.util.List;

/** Stand-in for protobuf-lite's ProtobufList (a repeated message or string field). */
public interface evq<E> extends List<E> {
    /** Whether the list may be changed. */
    boolean c();
}
