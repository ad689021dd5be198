/*
 * Caches the first a() value of a delegate egg without locking. A race can call the delegate more
 * than once, but once a value is stored it is reused and the delegate reference is dropped.
 */
package unnamed;

import java.util.Objects;

public final class SingleCheckProvider implements egg
{
    private volatile egg provider;

    private volatile Object instance = UNINITIALIZED;

    private SingleCheckProvider(egg provider)
    {
        this.provider = provider;
    }

    @Override
    public final Object a()
    {
        Object result = instance;
        if (result == UNINITIALIZED)
        {
            // Reads the field once so the null check and the call use the same reference.
            egg provider = this.provider;
            if (provider == null)
            {
                // instance should be set now.
                result = this.instance;
            }
            else
            {
                result = provider.a();
                // instance is written before provider is cleared, so a thread that sees a null
                // provider finds the value already stored.
                instance = result;
                // Null out provider to free it for garbage collection.
                this.provider = null;
            }
        }
        return result;
    }

    public static egg of(egg delegate)
    {
        // Delegates that already cache their value are returned unchanged rather than wrapped
        // again.
        if (delegate instanceof SingleCheckProvider || delegate instanceof ScopedProvider)
        {
            // these already cache their value
            return delegate;
        }

        return new SingleCheckProvider(Objects.requireNonNull(delegate));
    }

    private static final Object UNINITIALIZED = new Object();
}
