/*
 * Factory whose target is installed later through setDelegate, so it can be handed out before its
 * delegate exists; a() forwards to that delegate.
 */
package unnamed;

/** A {@link Factory} whose delegate is set once after construction. */
public final class DelegateFactory implements Factory
{
    private egg delegate;

    @Override
    public final Object a()
    {
        egg delegate = this.delegate;
        if (delegate == null)
        {
            // Calling a() before setDelegate fails here.
            throw new IllegalStateException();
        }
        return delegate.a();
    }

    public static void setDelegate(egg delegateProvider, egg delegate)
    {
        // The first argument must be a DelegateFactory or the cast throws; a second call on the
        // same factory throws IllegalStateException.
        DelegateFactory delegateFactory = (DelegateFactory) delegateProvider;
        if (delegateFactory.delegate != null)
        {
            throw new IllegalStateException();
        }
        delegateFactory.delegate = delegate;
    }
}
