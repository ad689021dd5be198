/*
 * Serializable pair of two objects, either of which may be null, compared by value.
 */
package unnamed;

import java.util.Objects;

import java.io.Serializable;

public final class Pair2 implements Serializable {
    private static final long serialVersionUID = 747826592375603043L;
    public final Object first;
    public final Object second;

    public Pair2(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof Pair2) {
            Pair2 other = (Pair2) obj;
            // Objects.equals treats two nulls as equal.
            if (Objects.equals(this.first, other.first) && Objects.equals(this.second, other.second)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        Object obj = this.first;
        int i = 0;
        int hashCode = obj != null ? obj.hashCode() : 0;
        Object obj2 = this.second;
        if (obj2 != null) {
            i = obj2.hashCode();
        }
        // For example, component hashes 1 and 2 give 1 * 31 + 2 = 33; a null component counts as
        // 0.
        return (hashCode * 31) + i;
    }

    public final String toString() {
        Object obj = this.second;
        // Null components print as "null", for example "(a, null)".
        return "(" + String.valueOf(this.first) + ", " + String.valueOf(obj) + ")";
    }
}
