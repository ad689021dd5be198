package unnamed;

/**
 * Entry point into the retained component of an activity.
 */
public interface ComponentSupplier
{
    /**
     * Returns a holder wrapping the retained component.
     */
    CompatHolder component();
}
