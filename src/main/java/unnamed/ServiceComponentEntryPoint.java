package unnamed;

/**
 * Public facing entry point for the service component builder.
 */
public interface ServiceComponentEntryPoint
{
    ServiceComponentBuilder serviceComponent();
}
