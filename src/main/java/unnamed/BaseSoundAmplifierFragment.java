package unnamed;

/**
 * Base {@link BaseFragment} for Sound Amplifier.
 */
public class BaseSoundAmplifierFragment extends BaseFragment {
  static {
    // Runs once at class initialization, before any fragment instance is created.
    AppInitializer.INSTANCE.ensureInitialized();
  }

}
