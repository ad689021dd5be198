package unnamed;

/**
 * Stand-in for the startup-metrics library's provider wrapper (a merged lambda class,
 * ProviderWrapper(provider, case)): case 3 turns the application's base provider into the
 * configuration source the library's component takes. The older Hilt generation's copy of Dagger's
 * ProviderOfLazy that stood under this name is replaced by the dagger runtime.
 */
public final class ProviderWrapper implements ValueSource
{
    private final ValueProvider provider;
    private final int which;

    public ProviderWrapper(ValueProvider provider, int which)
    {
        this.provider = provider;
        this.which = which;
    }

    @Override
    public final Object get()
    {
        switch (which) {
            case 3:
                return provider.get();
            default:
                throw new IllegalArgumentException("unknown wrapper " + which);
        }
    }
}
