/*
 * Wraps an egg so its a() value is computed at most once and then reused. It uses double-checked
 * locking on the wrapper itself, with a private sentinel marking the unset state. The provider
 * reference is dropped once a value is stored.
 */
package unnamed;

import java.util.Objects;

public final class ScopedProvider implements egg, eaf
{
    private volatile egg provider;

    /**
     * A sentinel instead of null lets a null result be cached too.
     */
    private volatile Object instance = UNINITIALIZED;

    private ScopedProvider(egg provider)
    {
        this.provider = provider;
    }

    @Override
    public final Object a()
    {
        // Fast path: a single volatile read once the value is set.
        Object result = instance;
        if (result == UNINITIALIZED)
        {
            synchronized (this)
            {
                result = instance;
                if (result == UNINITIALIZED)
                {
                    result = this.provider.a();

                    // The delegate may call back into this provider on the same thread, since the
                    // monitor is reentrant, so instance can already be set; a different result
                    // then throws.
                    Object currentInstance = instance;
                    if (currentInstance != UNINITIALIZED && currentInstance != result)
                    {
                        throw new IllegalStateException(
                            "Scoped provider was invoked recursively returning different results: "
                                + currentInstance + " & " + result + ". "
                                + "This is likely due to a circular dependency.");
                    }
                    instance = result;
                  /*
                   * Null out provider to free it for garbage collection. This is done inside the lock for
                   * thread safety.
                   */
                    provider = null;
                }
            }
        }
        return result;
    }

    public static eaf of(egg delegate)
    {
        // Any eaf, such as another ScopedProvider or an InstanceFactory, is returned unchanged, so
        // it is never wrapped twice.
        if (delegate instanceof eaf)
        {
            // already lazy
            return (eaf) delegate;
        }
        return new ScopedProvider(Objects.requireNonNull(delegate));
    }

    /**
     * Returns a provider that caches the first value of the given delegate provider.
     */
    public static egg ofScoped(egg delegate)
    {
        // Throws NullPointerException on null; only an existing ScopedProvider is returned as is.
        delegate.getClass();
        if (delegate instanceof ScopedProvider)
        {
            return delegate;
        }
        return new ScopedProvider(delegate);
    }

    private static final Object UNINITIALIZED = new Object();
}
