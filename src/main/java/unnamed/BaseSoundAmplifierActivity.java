package unnamed;

/**
 * Base {@link HostActivity} for Sound Amplifier.
 */
public class BaseSoundAmplifierActivity extends HostActivity {
  static {
    // Runs once at class initialization, before any activity instance is created.
    AppInitializer.INSTANCE.ensureInitialized();
  }

}
