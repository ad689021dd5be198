/*
 * Lazily builds and caches one component per activity with double-checked locking on a private
 * lock. On the first request it checks that the activity's application is a ComponentManager. It
 * then asks the retained manager, created in the constructor from the same activity, for a
 * ComponentSupplier through csb.h. Finally it wraps the retained holder's AppComponent in a new
 * ComponentWrapper. Later calls return that wrapper without locking.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

/**
 * Manager of the component used by the Hilt Android Activity.
 */
public final class ActivityComponentManager implements ComponentManager
{
    /**
     * The {@link Activity} to create the component.
     */
    protected final Activity activity;

    /**
     * The {@link ComponentManager} used to fetch the retained component.
     */
    private final ComponentManager retainedManager;

    private final Object lock = new Object();

    /**
     * Volatile so the unlocked first check never sees a partly built wrapper.
     */
    private volatile Object cachedComponent;

    public ActivityComponentManager(Activity activity)
    {
        this.activity = activity;
        retainedManager = new ActivityRetainedComponentManager((ml) activity);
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
                    // The message hints at the manifest when the application is exactly the plain
                    // Application class, and otherwise names the class it found.
                    if (!(activity.getApplication() instanceof ComponentManager))
                    {
                        throw new IllegalStateException("Hilt Activity must be attached to an @HiltAndroidApp Application. "
                            + (Application.class.equals(activity.getApplication().getClass())
                            ? "Did you forget to specify your Application's class name in your manifest's <application />'s android:name attribute?"
                            : "Found: " + activity.getApplication().getClass()));
                    }

                    // The retained component comes from the retained manager, not from the
                    // activity itself.
                    CompatHolder retainedComponent = ((ComponentSupplier) csb.h(retainedManager, ComponentSupplier.class))
                        .component();
                    cachedComponent = new ComponentWrapper((AppComponent) retainedComponent.wrapped);
                }
            }
        }
        return cachedComponent;
    }
}
