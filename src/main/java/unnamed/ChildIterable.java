/*
 * Chooses how to iterate a source by kind. 0 maps each direct child of a view group through
 * VIEW_GROUP_FINDER, 1 walks a ViewGroup's children, and 2 drives a coroutine-backed sequence. Any
 * other kind returns the source itself as an Iterator.
 */
package unnamed;

import android.view.ViewGroup;

import java.util.Iterator;

public final class ChildIterable implements IterableSource {
    final Object source;
    private final int kind;

    public ChildIterable(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        int kind = this.kind;
        Object source = this.source;
        if (kind == 0) {
            // Kind 0 reuses a kind-1 iterator over the same source, so the source must be a
            // ViewGroup.
            return new FilteringIterator(new ChildIterable(source, 1).iterator(), SurfaceFunctions.VIEW_GROUP_FINDER);
        }
        if (kind == 1) {
            return new ViewChildIterator((ViewGroup) source, 1);
        }
        if (kind != 2) {
            return (Iterator) source;
        }
        SequenceIterator sequenceIterator = new SequenceIterator();
        sequenceIterator.continuation = Coroutines.startTraversal((Sequence) source, sequenceIterator, sequenceIterator);
        return sequenceIterator;
    }

}
