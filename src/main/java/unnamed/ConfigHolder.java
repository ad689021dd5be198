package unnamed;

/**
 * A mutable pair: a first and a second value, both settable (the main activity's menu state and the
 * startup timer hold). The int argument only selects the constructor.
 */
public final class ConfigHolder {
   public Object first;
   public Object second;

   public ConfigHolder(int unused) {
   }
}
