package unnamed;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;

/** Stand-in for protobuf-lite's ProtobufArrayList; {@code a} is the shared empty, frozen list. */
public final class ews extends AbstractList<Object> implements evq<Object>, Serializable {
    public static final ews a = new ews(false);

    private final ArrayList<Object> values = new ArrayList<>();
    private boolean modifiable;

    private ews(boolean modifiable) {
        this.modifiable = modifiable;
    }

    @Override
    public boolean c() {
        return modifiable;
    }

    void makeImmutable() {
        modifiable = false;
    }

    /** A modifiable copy, as a message's ensure...IsMutable makes before a change. */
    public ews mutableCopy() {
        ews copy = new ews(true);
        copy.values.addAll(values);
        return copy;
    }

    @Override
    public Object get(int index) {
        return values.get(index);
    }

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public Object set(int index, Object value) {
        checkModifiable();
        return values.set(index, value);
    }

    @Override
    public void add(int index, Object value) {
        checkModifiable();
        values.add(index, value);
    }

    @Override
    public Object remove(int index) {
        checkModifiable();
        return values.remove(index);
    }

    /**
     * Checked per element only, so a frozen list lets clear() or an empty addAll pass, where
     * protobuf's list throws.
     */
    private void checkModifiable() {
        if (!modifiable) {
            throw new UnsupportedOperationException();
        }
    }
}
