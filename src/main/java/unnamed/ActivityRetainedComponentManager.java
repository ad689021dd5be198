/*
 * Lazily fetches and caches the ComponentHolder kept inside a ViewModelComponentHolder. alt.d
 * resolves that holder from the owner's CompatHolder store, using a ViewModelFactory2 bound to the
 * owner as Context and the owner's default extras. Double-checked locking on a private lock makes
 * each manager return the same holder after the first call.
 */
package unnamed;

import android.content.Context;

/**
 * Provides the component held by the activity's {@link ViewModelComponentHolder}.
 */
public final class ActivityRetainedComponentManager implements ComponentManager
{
    private final Object lock = new Object();

    /**
     * The backing field of this component. It is volatile so fast-path readers see fully initialized values.
     */
    private volatile ComponentHolder cachedComponent;

    private final ComponentOwner owner;

    private final Context context;

    public ActivityRetainedComponentManager(ml owner)
    {
        this.owner = owner;
        // The same ml object serves as both ComponentOwner and Context.
        this.context = owner;
    }

    @Override
    public final Object getComponent()
    {
        if (cachedComponent == null)
        {
            synchronized (lock)
            {
                if (cachedComponent == null)
                {
                    ComponentOwner activity = this.owner;
                    ViewModelFactory2 viewModelFactory = new ViewModelFactory2(this.context);
                    CompatHolder store = activity.getCompatHolder();
                    // getClass() throws NullPointerException if the owner returned no store.
                    store.getClass();
                    ViewModelComponentHolder viewModelComponentHolder = (ViewModelComponentHolder) alt.d(ViewModelComponentHolder.class, store, viewModelFactory,
                        ((ActivityExtras) activity).getDefaultExtras());
                    cachedComponent = viewModelComponentHolder.component;
                }
            }
        }
        return cachedComponent;
    }
}
