package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A map with keys of type {@code int}.
 * <p>
 * Keys from 0 to 127 are stored in a backing array that grows on demand, all other keys are stored in a
 * {@link Hashtable}.
 */
public final class IntMap
{
    /**
     * The current number of elements that are stored in the backing array.
     */
    public int size;

    /**
     * The highest used index for the elements in the {@link #values}'s backing array.
     */
    public int maxArrayIndex;

    /**
     * The highest key that was ever stored in this map.
     */
    public int maxKey;

    /**
     * The ordered backing array for this map.
     * <p>
     * Note that not all elements with indices that fit between 0 and this array's length might actually be present in this
     * map.
     */
    public Object[] values;

    /**
     * A map that stores the elements whose keys don't fit into the backing array.
     */
    public Hashtable overflow;

    /**
     * Constructs an empty map.
     */
    public IntMap()
    {
        this.values = new Object[Math.min(16, 128)];
        this.size = 0;
        this.maxArrayIndex = Integer.MIN_VALUE; // there is no highest index
        this.maxKey = Integer.MIN_VALUE; // there is no highest key
    }

    public final int size()
    {
        return this.overflow == null ? this.size : this.size + this.overflow.size();
    }

    public final Object get(int key)
    {
        if (key <= this.maxArrayIndex && key >= 0)
        {
            return this.values[key];
        }
        else if (key > this.maxKey)
        {
            return null;
        }
        else
        {
            return this.overflow == null ? null : this.overflow.get(BoxCache.boxInt(key));
        }
    }

    /**
     * Inserts the element {@code value} at the position specified by {@code key}.
     * <p>
     * If {@code null} is passed to this method, the value associated with the key, if present, will be removed. If the
     * key lies outside the backing array, the value will be removed from the hashtable instead.
     *
     * @param key the position to insert the element
     * @param value the element to insert
     */
    public final void put(int key, Object value)
    {
        if (value == null)
        {
            if (key < 0 || key >= this.values.length)
            {
                if (this.overflow != null)
                {
                    this.overflow.remove(BoxCache.boxInt(key));
                }

                return;
            }
            else
            {
                if (this.values[key] != null)
                {
                    --this.size;
                }

                this.values[key] = null;

                return;
            }
        }
        else
        {
            if (key > this.maxKey)
            {
                this.maxKey = key;
            }

            if (key < 0 || key >= this.values.length)
            {
                int i;
                if (key < 128 && key >= (i = this.values.length) && key > 0)
                {
                    do
                    {
                        i += i;
                    }
                    while (i <= key);

                    Object[] vector = new Object[Math.min(i, 128)];
                    System.arraycopy(this.values, 0, vector, 0, this.values.length);
                    this.values = vector;
                }
                else
                {
                    if (this.overflow == null)
                    {
                        this.overflow = new Hashtable();
                    }

                    this.overflow.put(BoxCache.boxInt(key), value);

                    return;
                }
            }

            if (key > this.maxArrayIndex)
            {
                this.maxArrayIndex = key;
                ++this.size;
            }
            else if (this.values[key] == null)
            {
                ++this.size;
            }

            this.values[key] = value;
        }
    }

    /**
     * Generates a hashcode for an instance of this map based on the hashcode of all elements in the backing array.
     * <p>
     * If {@link #overflow} is not {@code null}, the number of the elements in the overflow is taken into account.
     *
     * @return the hashcode for this map.
     */
    public final int hashCode()
    {
        int hashCode = 1;

        for (int i = 0; i < this.values.length; ++i)
        {
            Object value = this.values[i];
            if (value != null)
            {
                hashCode = hashCode * 31 + value.hashCode() + i;
            }
        }
        return this.overflow != null ? hashCode + this.overflow.size() : hashCode;
    }

    /**
     * Tests whether or not the specified {@code object} represents the same map as this map.
     *
     * @param object the object to test for equality
     * @return {@code true} if {@code object} represents the same map as this map; {@code false} otherwise.
     */
    public final boolean equals(Object object)
    {
        if (this == object)
        {
            return true;
        }
        else if (object != null && object instanceof IntMap)
        {
            IntMap that = (IntMap) object;

            if (this.size() != that.size())
            {
                return false;
            }

            Object[] ownVector = this.values;
            Object[] vector = that.values;
            int length = Math.min(ownVector.length, vector.length); // min because the lengths might differ

            for (int i = 0; i < length; ++i)
            {
                Object value = ownVector[i];

                // if the current value from one array is null, but the other isn't null, fail fast
                if (value == null && vector[i] != null || value != null && !value.equals(vector[i]))
                {
                    return false;
                }
            }

            // check the rest of the longer array for elements
            if (ownVector.length > vector.length)
            {
                for (int i = length; i < ownVector.length; ++i)
                {
                    // if the array is not empty, the arrays do not match
                    if (ownVector[i] != null)
                    {
                        return false;
                    }
                }
            } else if (ownVector.length < vector.length)
            {
                for (int i = length; i < vector.length; ++i)
                {
                    // if the array is not empty, the arrays do not match
                    if (vector[i] != null)
                    {
                        return false;
                    }
                }
            }

            if (this.overflow != that.overflow)
            {
                // if one map has no higher map, the other's must be empty
                if (this.overflow == null || that.overflow == null)
                {
                    return (this.overflow == null ? that.overflow : this.overflow).isEmpty();
                }

                // if one higher map has more values than the other, the maps are not equal
                if (this.overflow.size() != that.overflow.size())
                {
                    return false;
                }

                for (Enumeration enumeration = this.overflow.keys(); enumeration.hasMoreElements();)
                {
                    Object key = enumeration.nextElement();
                    if (!this.overflow.get(key).equals(that.overflow.get(key)))
                    {
                        return false;
                    }
                }
            }

            return true;
        }
        else
        {
            return false;
        }
    }

    public final String toString()
    {
        StringBuilder stringBuilder = new StringBuilder("IntMap{lower:");

        for (int i = 0; i < this.values.length; ++i)
        {
            if (this.values[i] != null)
            {
                stringBuilder.append(i);
                stringBuilder.append("=>");
                stringBuilder.append(this.values[i]);
                stringBuilder.append(", ");
            }
        }

        return stringBuilder.append(", higher:" + this.overflow + "}").toString();
    }
}
