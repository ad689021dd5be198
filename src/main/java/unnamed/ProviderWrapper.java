package unnamed;

import java.util.Objects;

/** A provider that returns the wrapped provider as a lazy value. */
public final class ProviderWrapper implements egg
{
    private final egg provider;

    private ProviderWrapper(egg provider)
    {
        this.provider = provider;
    }

    @Override
    public final Object a()
    {
        return ScopedProvider.of(provider);
    }

    public static egg wrap(egg provider)
    {
        return new ProviderWrapper(Objects.requireNonNull(provider));
    }
}
