/*
 * Lazily splits a character sequence on one separator character and yields each segment as a
 * String. hasNext computes the next segment and caches it with state 1. next hands the segment out
 * and sets the state back to 2. State 3 ends the iteration once offset has become -1.
 * omitEmptyStrings drops empty segments, and when limit reaches 1 the rest of the input becomes
 * one final segment.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

final class SplitIterator implements Iterator {
    private Object nextSubstring;
    /**
     * Cast to CharMatcherIs while scanning, so any other matcher type throws ClassCastException.
     */
    final CharMatcherBase separator;
    /** 1 = next value ready, 2 = not computed, 3 = done, 4 = failed while computing. */
    public int state;
    /**
     * Start of the unscanned input; it becomes -1 once the last segment has been taken.
     */
    int offset;
    final boolean omitEmptyStrings;
    /**
     * Starting at Integer.MAX_VALUE leaves the number of segments unbounded in practice.
     */
    int limit;
    final CharSequence toSplit;

    public SplitIterator(StringSplitter parent, CharSequence input, CharMatcherBase separator) {
        this.separator = separator;
        this.state = 2;
        this.offset = 0;
        this.omitEmptyStrings = parent.omitEmptyStrings;
        this.limit = Integer.MAX_VALUE;
        this.toSplit = input;
    }

    @Override
    public final boolean hasNext() {
        // A compute step that threw leaves state 4, and every later call then fails this check.
        CharMatcherBase.checkState(this.state != 4);
        int state = this.state;
        int stateIndex = state - 1;
        String substring = null;
        if (state == 0) {
            throw null;
        }
        if (stateIndex != 0) {
            if (stateIndex != 2) {
                // The state stays failed until the step completes, so an exception midway is not
                // retried on half-updated fields.
                this.state = 4;
                int startOfSegment = this.offset;
                while (true) {
                    int separatorPosition = this.offset;
                    if (separatorPosition == -1) {
                        this.state = 3;
                        break;
                    }
                    CharSequence toSplit = this.toSplit;
                    int length = toSplit.length();
                    CharMatcherBase.checkPositionIndex(separatorPosition, length);
                    // Scans forward from offset for the separator character; if none is found the
                    // position becomes -1.
                    while (true) {
                        if (separatorPosition >= length) {
                            separatorPosition = -1;
                            break;
                        }
                        CharMatcherBase separator = this.separator;
                        if (toSplit.charAt(separatorPosition) == ((CharMatcherIs) separator).containing) {
                            break;
                        }
                        separatorPosition++;
                    }
                    int nextOffset;
                    if (separatorPosition == -1) {
                        separatorPosition = toSplit.length();
                        this.offset = -1;
                        nextOffset = -1;
                    } else {
                        nextOffset = separatorPosition + 1;
                        this.offset = nextOffset;
                    }
                    // No progress was made, so it moves one character further, ends the input if
                    // that passes its length, and searches again.
                    if (nextOffset == startOfSegment) {
                        nextOffset++;
                        this.offset = nextOffset;
                        if (nextOffset > toSplit.length()) {
                            this.offset = -1;
                        }
                        continue;
                    }
                    if (startOfSegment < separatorPosition) {
                        toSplit.charAt(startOfSegment);
                    }
                    if (startOfSegment < separatorPosition) {
                        toSplit.charAt(separatorPosition - 1);
                    }
                    // For example "a,,b" split on ',' yields "a", "b" with omitEmptyStrings and
                    // "a", "", "b" without it.
                    if (omitEmptyStrings && startOfSegment == separatorPosition) {
                        startOfSegment = this.offset;
                        continue;
                    }
                    int limit = this.limit;
                    // On the last allowed segment, the remaining input, separators included,
                    // becomes the segment's text.
                    if (limit == 1) {
                        separatorPosition = toSplit.length();
                        this.offset = -1;
                        if (separatorPosition > startOfSegment) {
                            toSplit.charAt(separatorPosition - 1);
                        }
                    } else {
                        this.limit = limit - 1;
                    }
                    // For example "a,b": the first call finds ',' at 1 and gives "a" with offset
                    // 2, the second finds no separator and gives "b" with offset -1, and a third
                    // sets state 3. For "a," the second segment is "" unless empty strings are
                    // omitted.
                    substring = toSplit.subSequence(startOfSegment, separatorPosition).toString();
                    break;
                }
                this.nextSubstring = substring;
                if (this.state != 3) {
                    this.state = 1;
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Returns to "not computed" so the next hasNext scans again, and clearing the cache drops
        // the reference.
        this.state = 2;
        Object nextSubstring = this.nextSubstring;
        this.nextSubstring = null;
        return nextSubstring;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
