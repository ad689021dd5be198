package unnamed;

/**
 * Entry point that returns a holder of the component used for view models.
 */
public interface ViewModelComponentEntryPoint
{
    CompatHolder viewModelComponent();
}
