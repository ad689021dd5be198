/*
 * Adapts ListDiffer.compareLists to ListOperation: it compares two lists, passing the index given
 * at construction and a fixed final argument of 1.
 */
package unnamed;

import java.util.ArrayList;

final class ListComparisonCallback implements ListOperation {
    final ListDiffer owner;

    final int index;

    public ListComparisonCallback(ListDiffer listDiffer, int index) {
        this.owner = listDiffer;
        this.index = index;
    }

    @Override
    public final boolean areEqual(ArrayList first, ArrayList second) {
        return this.owner.compareLists(first, second, this.index, 1);
    }
}
