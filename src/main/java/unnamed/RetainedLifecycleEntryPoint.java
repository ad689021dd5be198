package unnamed;

public interface RetainedLifecycleEntryPoint
{
    /**
     * Returns the lifecycle whose {@link RetainedLifecycleObserver}s are notified when the view model is cleared.
     */
    cgf lifecycle();
}
