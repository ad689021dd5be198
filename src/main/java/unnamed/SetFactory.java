/*
 * Builds an unmodifiable set from single-element providers and collection providers. It first
 * calls each collection provider once to learn the total size. It then sizes a HashSet for that
 * count and adds every single element, followed by every collection element.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** A {@link Factory} implementation for set bindings. */
public final class SetFactory implements Factory
{
    public static final Factory EMPTY = InstanceFactory.of(Collections.emptySet());

    private final List singleProviders;

    private final List collectionProviders;

    public SetFactory(List singleProviders, List collectionProviders)
    {
        this.singleProviders = singleProviders;
        this.collectionProviders = collectionProviders;
    }

    @Override
    public final Set a()
    {
        // Single providers add one element each; collection sizes are added below.
        int size = this.singleProviders.size();
        List<Collection> collections = new ArrayList<>(this.collectionProviders.size());
        for (int i = 0, len = this.collectionProviders.size(); i < len; i++)
        {
            // Results are stored so each collection provider is called only once, both for sizing
            // and for filling.
            Collection<?> c = (Collection<?>) ((egg) this.collectionProviders.get(i)).a();
            size += c.size();
            collections.add(c);
        }

        // For example, 2 elements give capacity 3, 6 give 6/0.75+1 = 9, and 2^30 or more give
        // Integer.MAX_VALUE.
        Set<Object> result;
        // turn the expected size into a capacity for the default load factor of 0.75
        if (size < 3)
            size++;
        else if (size < 1 << 30)
            size = (int) (size / 0.75f + 1.0f);
        else
        {
            size = Integer.MAX_VALUE;
        }

        result = new HashSet<>(size);
        for (int i = 0, len = this.singleProviders.size(); i < len; i++)
        {
            Object element = ((egg) this.singleProviders.get(i)).a();
            // A null element from either source throws NullPointerException; duplicates collapse
            // silently in the HashSet.
            element.getClass();
            result.add(element);
        }

        for (int i = 0, len = collections.size(); i < len; i++)
        {
            for (Object element : (Collection<?>) collections.get(i))
            {
                element.getClass();
                result.add(element);
            }
        }

        // Callers cannot modify the returned set.
        return Collections.unmodifiableSet(result);
    }

}
