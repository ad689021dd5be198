package unnamed;

/**
 * Lazily creates the application component.
 */
public final class SingletonComponentManager implements ComponentManager
{
    private final NoiseReductionListener module;

    public SingletonComponentManager(NoiseReductionListener module)
    {
        this.module = module;
    }

    private final Object lock = new Object();

    /**
     * The component held by this component manager. It is volatile so fast-path readers see fully initialized values.
     */
    private volatile Object cachedComponent;

    @Override
    public final Object getComponent()
    {
        if (cachedComponent == null)
        {
            synchronized (lock)
            {
                if (cachedComponent == null)
                {
                    NoiseReductionListener module = this.module;
                    // static read that initializes Defaults
                    egg defaultProvider = Defaults.INSTANCE;
                    CompatHolder holder = new CompatHolder(module.listener);
                    cachedComponent = new AppComponent(holder);
                }
            }
        }
        return cachedComponent;
    }
}
