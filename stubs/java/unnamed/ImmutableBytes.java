/*
 * Equals uses identity here, unlike ByteString, which compares content.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;

/** Stand-in for protobuf-lite's ByteString (the bytes field of a message). */
public final class ImmutableBytes implements Serializable {
    public static final ImmutableBytes EMPTY = new ImmutableBytes(new byte[0]);
    private final byte[] bytes;

    private ImmutableBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ImmutableBytes copyFrom(byte[] bytes) {
        return new ImmutableBytes(Arrays.copyOf(bytes, bytes.length));
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(bytes, bytes.length);
    }
}
