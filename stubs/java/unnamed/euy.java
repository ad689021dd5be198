package unnamed;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;

/** Stand-in for protobuf-lite's FloatArrayList; {@code a} is the shared empty, frozen list. */
public final class euy extends AbstractList<Float> implements evl, Serializable {
    public static final euy a = new euy(false);

    private final ArrayList<Float> values = new ArrayList<>();
    private boolean modifiable;

    private euy(boolean modifiable) {
        this.modifiable = modifiable;
    }

    @Override
    public boolean c() {
        return modifiable;
    }

    void makeImmutable() {
        modifiable = false;
    }

    euy mutableCopy() {
        euy copy = new euy(true);
        copy.values.addAll(values);
        return copy;
    }

    @Override
    public float e(int index) {
        return values.get(index);
    }

    @Override
    public void g(float value) {
        add(value);
    }

    @Override
    public Float get(int index) {
        return values.get(index);
    }

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public Float set(int index, Float value) {
        checkModifiable();
        return values.set(index, value);
    }

    /**
     * Unlike protobuf's FloatArrayList, a null element is stored rather than refused, and a frozen
     * list lets clear() or an empty addAll pass.
     */
    @Override
    public void add(int index, Float value) {
        checkModifiable();
        values.add(index, value);
    }

    @Override
    public Float remove(int index) {
        checkModifiable();
        return values.remove(index);
    }

    private void checkModifiable() {
        if (!modifiable) {
            throw new UnsupportedOperationException();
        }
    }
}
