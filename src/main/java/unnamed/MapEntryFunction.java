/*
 * Function with five shared instances chosen by variant. Variant 0 returns a map entry's key.
 * Variant 1 wraps an entry's byte value and key in NamedBytes. Variant 2 sorts a holder's ranges
 * by lower bound and merges connected ones into a SortedRangeSet. Variants 3 and 4 call build on a
 * list or collection builder. The andThen and compose overrides only defer to the interface
 * defaults. Variant 2 rejects ranges that overlap but joins ranges that merely touch.
 */
package unnamed;

import java.util.function.Function;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class MapEntryFunction implements Function {
   public static final MapEntryFunction BUILD_MAP = new MapEntryFunction(4);
   public static final MapEntryFunction BUILD_RANGE_SET = new MapEntryFunction(3);
   public static final MapEntryFunction SORT_AND_MERGE_RANGES = new MapEntryFunction(2);
   public static final MapEntryFunction ENTRY_TO_BYTES = new MapEntryFunction(1);
   public static final MapEntryFunction ENTRY_KEY = new MapEntryFunction(0);

   private final int variant;

   public final Function andThen(Function after) {
      switch(this.variant) {
      case 0:
         return Function.super.andThen(after);
      case 1:
         return Function.super.andThen(after);
      case 2:
         return Function.super.andThen(after);
      case 3:
         return Function.super.andThen(after);
      default:
         return Function.super.andThen(after);
      }
   }

   @Override
   public final Object apply(Object input) {
      switch(this.variant) {
      case 0:
         Map.Entry entryEntry = (Map.Entry)input;
         return (String)entryEntry.getKey();
      case 1:
         Map.Entry mapEntry = (Map.Entry)input;
         return new NamedBytes((byte[])mapEntry.getValue(), (String)mapEntry.getKey());
      case 2:
         RangeListHolder rangesContainer = (RangeListHolder)input;
         ListBuilder rangeSetBuilder = new ListBuilder(((List)rangesContainer.ranges).size());
         // Sorts the holder's own list in place, so its order changes for the caller too.
         Collections.sort((List)rangesContainer.ranges, RangeOrdering.BY_LOWER_BOUND);
         Iterator rangeIterator = ((List)rangesContainer.ranges).iterator();
         PeekableIterator peekingIterator;
         // Reuses the iterator if it can already peek; otherwise wraps it.
         if (rangeIterator instanceof PeekableIterator) {
            peekingIterator = (PeekableIterator)rangeIterator;
         } else {
            peekingIterator = new PeekableIterator(rangeIterator);
         }

         // Each outer pass starts a merged range from the next unused range, absorbs every
         // following range connected to it and appends the result. Once input runs out, the set is
         // built.
         while(true) {
            if (!peekingIterator.hasNext()) {
               SortedRangeSet resultSet;
               FrozenList elementList = rangeSetBuilder.build();
               // No ranges give the shared EMPTY set.
               if (elementList.isEmpty()) {
                  resultSet = SortedRangeSet.EMPTY;
               } else {
                  // A lone range equal to ALL returns the shared ALL set instead of a new one.
                  if (((ArrayBackedList)elementList).size == 1) {
                     Iterator checkIterator = elementList.listIterator();
                     Object element = checkIterator.next();
                     // If more than one element turns up, the message lists up to five, then "..."
                     // when there are more.
                     if (checkIterator.hasNext()) {
                        StringBuilder errorMessage = new StringBuilder();
                        errorMessage.append("expected one element but was: <");
                        errorMessage.append(element);

                        for(int i = 0; i < 4 && checkIterator.hasNext(); ++i) {
                           errorMessage.append(", ");
                           errorMessage.append(checkIterator.next());
                        }

                        if (checkIterator.hasNext()) {
                           errorMessage.append(", ...");
                        }

                        errorMessage.append('>');
                        throw new IllegalArgumentException(errorMessage.toString());
                     }

                     if (((ValueRange)element).equals(ValueRange.ALL)) {
                        return SortedRangeSet.ALL;
                     }
                  }

                  resultSet = new SortedRangeSet(elementList);
               }

               return resultSet;
            }

            ValueRange currentRange = (ValueRange)peekingIterator.next();

            while(peekingIterator.hasNext()) {
               // Fills the peek slot directly, so the next range is examined without being
               // consumed.
               if (!peekingIterator.hasPeeked) {
                  peekingIterator.peekedElement = peekingIterator.source.next();
                  peekingIterator.hasPeeked = true;
               }

               ValueRange nextRange = (ValueRange)peekingIterator.peekedElement;
               RangeCut currLower = currentRange.lowerBound;
               RangeCut nextUpper = nextRange.upperBound;
               RangeCut nextLower = nextRange.lowerBound;
               RangeCut currUpper = currentRange.upperBound;
               // Ranges that are not connected stay apart.
               if (currLower.compareWith(nextUpper) > 0 || nextLower.compareWith(currUpper) > 0) {
                  break;
               }
               // The sort guarantees nextLower is not below currLower, so these comparisons pick
               // the inner bounds of the two ranges.
               int lowerCompare = currLower.compareWith(nextLower);
               int upperCompare = currUpper.compareWith(nextUpper);
               // The two ranges' intersection; touching ranges share an empty one.
               ValueRange overlap = lowerCompare >= 0 && upperCompare <= 0 ? currentRange
                     : lowerCompare <= 0 && upperCompare >= 0 ? nextRange
                     : new ValueRange(lowerCompare >= 0 ? currLower : nextLower, upperCompare <= 0 ? currUpper : nextUpper);
               // A non-empty intersection is a true overlap: e.g. ranges 1–5 and 3–8 intersect in
               // 3–5 and throw.
               if (!overlap.isEmpty()) {
                  throw new IllegalArgumentException(MessageTemplates.formatLenient("Overlapping ranges not permitted but found %s overlapping %s", currentRange, nextRange));
               }

               // Consumes the peeked range and widens current to the smaller lower and larger
               // upper bound: e.g. touching 1–3 and 3–8 become 1–8.
               ValueRange temp = (ValueRange)peekingIterator.next();
               RangeCut tempCurrLower = currentRange.lowerBound;
               RangeCut tempLower = temp.lowerBound;
               RangeCut tempCurrUpper = currentRange.upperBound;
               RangeCut tempUpper = temp.upperBound;
               currentRange = new ValueRange(tempCurrLower.compareWith(tempLower) <= 0 ? tempCurrLower : tempLower,
                     tempCurrUpper.compareWith(tempUpper) >= 0 ? tempCurrUpper : tempUpper);
            }

            // The range that broke the chain stays unconsumed and starts the next outer pass.
            rangeSetBuilder.add(currentRange);
         }
      case 3:
         ListBuilder rawBuilder = (ListBuilder)input;
         return rawBuilder.build();
      default:
         CollectionBuilder collectionBuilder = (CollectionBuilder)input;
         return collectionBuilder.build();
      }
   }

   public final Function compose(Function before) {
      switch(this.variant) {
      case 0:
         return Function.super.compose(before);
      case 1:
         return Function.super.compose(before);
      case 2:
         return Function.super.compose(before);
      case 3:
         return Function.super.compose(before);
      default:
         return Function.super.compose(before);
      }
   }

   private MapEntryFunction(int switchValue) {
      this.variant = switchValue;
   }
}
