package unnamed;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;

/** Stand-in for protobuf-lite's IntArrayList; {@code a} is the shared empty, frozen list. */
public final class evg extends AbstractList<Integer> implements evm, Serializable {
    public static final evg a = new evg(false);

    private final ArrayList<Integer> values = new ArrayList<>();
    private boolean modifiable;

    private evg(boolean modifiable) {
        this.modifiable = modifiable;
    }

    @Override
    public boolean c() {
        return modifiable;
    }

    void makeImmutable() {
        modifiable = false;
    }

    evg mutableCopy() {
        evg copy = new evg(true);
        copy.values.addAll(values);
        return copy;
    }

    @Override
    public Integer get(int index) {
        return values.get(index);
    }

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public Integer set(int index, Integer value) {
        checkModifiable();
        return values.set(index, value);
    }

    @Override
    public void add(int index, Integer value) {
        // Unlike protobuf's IntArrayList, a null element is stored rather than refused, and a
        // frozen list lets clear() or an empty addAll pass.
        checkModifiable();
        values.add(index, value);
    }

    @Override
    public Integer remove(int index) {
        checkModifiable();
        return values.remove(index);
    }

    private void checkModifiable() {
        if (!modifiable) {
            throw new UnsupportedOperationException();
        }
    }
}
