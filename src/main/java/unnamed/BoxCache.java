package unnamed;

/**
 * A helper class giving access to reusable boxes for primitives.
 */
public final class BoxCache
{
    /**
     * A cache storing commonly accessed boxed values for primitives.
     */
    private static final BoxArrays CACHE = new BoxArrays(null);

    /**
     * Get the boxed value for the given {@code int}. If the value is not cached, this will cause a perfectly normal new
     * boxing.
     *
     * @param primitive the primitive to return a box for
     *
     * @return the box for the primitive
     */
    public static Integer boxInt(int primitive)
    {
        BoxArrays cache = CACHE;
        if (primitive >= 0)
        {
            Integer[] integers = (Integer[]) cache.integers;
            if (primitive < 16)
            {
                return integers[primitive];
            }
        }

        return primitive;
    }

    /**
     * Get the boxed value for the given {@code long}. If the value is not cached, a new box is created.
     *
     * @param primitive the primitive to return a box for
     *
     * @return the box for the primitive
     */
    public static Long boxLong(long primitive)
    {
        BoxArrays cache = CACHE;
        if (primitive >= 0L)
        {
            Long[] longs = (Long[]) cache.longs;
            if (primitive < 16L)
            {
                return longs[(int) primitive];
            }
        }

        return new Long(primitive);
    }
}
