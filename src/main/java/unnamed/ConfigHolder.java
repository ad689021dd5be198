package unnamed;

/**
 * One SharedConfig is created when the class first loads and is shared by all users.
 */
public final class ConfigHolder {
   public static final SharedConfig sharedInstance = new SharedConfig(0);
}
