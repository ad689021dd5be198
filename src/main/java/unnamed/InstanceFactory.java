package unnamed;

import java.util.Objects;

/** A {@link Factory} that just returns an instance it was constructed with. */
public final class InstanceFactory implements Factory, eaf
{
    public final Object instance;

    private InstanceFactory(Object instance)
    {
        this.instance = instance;
    }

    @Override
    public final Object a()
    {
        return instance;
    }

    /** Returns a factory that always returns the given instance. */
    public static Factory of(Object instance)
    {
        return new InstanceFactory(Objects.requireNonNull(instance));
    }
}
