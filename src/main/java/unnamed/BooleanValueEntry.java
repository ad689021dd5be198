/*
 * ValueEntry subtype that ToStringFormatter.addBoolean uses to hold a boolean's string form.
 */
package unnamed;

final class BooleanValueEntry extends ValueEntry {

    public BooleanValueEntry() {
    }

    public BooleanValueEntry(int i) {
        super(0);
    }
}
