package unnamed;

import java.util.List;

/** Stand-in for protobuf-lite's IntList. */
public interface evm extends List<Integer> {
    /** Whether the list may be changed. */
    boolean c();
}
