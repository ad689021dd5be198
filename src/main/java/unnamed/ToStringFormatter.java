/*
 * Builds strings like Name{a=1, b=[x, y]} from name-value pairs kept in a singly linked list in
 * call order. head is an empty sentinel that is never printed. tail points at the last entry, so
 * each append takes constant time.
 */
package unnamed;

import java.util.Arrays;

public final class ToStringFormatter {
    private final ValueEntry head = new ValueEntry(0);
    private ValueEntry tail = head;
    private final String className;

    public ToStringFormatter(String str) {
        // Throws NullPointerException for a null class name.
        str.getClass();
        this.className = str;
    }

    /**
     * Appends an empty entry and returns it for the caller to fill in.
     */
    public final ValueEntry addHolder() {
        ValueEntry holder = new ValueEntry(0);
        tail.nextNode = holder;
        tail = holder;
        return holder;
    }

    public final void addObject(String name, Object value) {
        ValueEntry holder = addHolder();
        holder.value = value;
        holder.name = name;
    }

    public final void addBoolean(String name, boolean value) {
        String valueOf = String.valueOf(value);
        BooleanValueEntry booleanValueEntry = new BooleanValueEntry(0);
        tail.nextNode = booleanValueEntry;
        tail = booleanValueEntry;
        booleanValueEntry.value = valueOf;
        booleanValueEntry.name = name;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder(32);
        stringBuilder.append(this.className);
        stringBuilder.append('{');
        String str = "";
        // The separator is empty before the first entry and ", " after it; an entry with a null
        // name prints its value alone.
        for (ValueEntry next = this.head.nextNode; next != null; next = next.nextNode) {
            Object obj = next.value;
            stringBuilder.append(str);
            str = ", ";
            if (next.name != null) {
                stringBuilder.append(next.name);
                stringBuilder.append('=');
            }
            String deepToString;
            if (obj == null || !obj.getClass().isArray()) {
                stringBuilder.append(obj);
            } else {
                // Wrapping the value in a one-element array lets deepToString handle primitive and
                // nested arrays alike, and the outer brackets are then cut off. For example
                // int[]{1, 2} gives "[[1, 2]]" and then "[1, 2]".
                Object[] objArr = new Object[]{obj};
                deepToString = Arrays.deepToString(objArr);
                stringBuilder.append(deepToString, 1, deepToString.length() - 1);
            }
        }
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
