/*
 * One linked-list node for ToStringFormatter, holding an optional name, a value and the next node.
 */
package unnamed;

public class ValueEntry {
    String name;
    public Object value;
    ValueEntry nextNode;

    public ValueEntry() {
    }

    public ValueEntry(int i) {
    }
}
