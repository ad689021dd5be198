package unnamed;

import java.util.List;

/** Stand-in for protobuf-lite's FloatList. */
public interface evl extends List<Float> {
    /** Whether the list may be changed. */
    boolean c();

    float e(int index);

    void g(float value);
}
