package unnamed;

/**
 * Argument and state checks (Guava's and Dagger's Preconditions, which the app has inlined under
 * this one name). Shared: add further members at the end.
 */
public final class Checks {
  private Checks() {}

  public static void checkArgument(boolean expression, Object errorMessage) {
    if (!expression) {
      throw new IllegalArgumentException(String.valueOf(errorMessage));
    }
  }

  public static void checkState(boolean expression, Object errorMessage) {
    if (!expression) {
      throw new IllegalStateException(String.valueOf(errorMessage));
    }
  }

  public static <T> T checkNotNull(T reference) {
    if (reference == null) {
      throw new NullPointerException();
    }
    return reference;
  }

  /** A map entry's key and value must both be set. */
  public static void checkEntryNotNull(Object key, Object value) {
    if (key == null) {
      throw new NullPointerException("null key in entry: null=" + value);
    } else if (value == null) {
      throw new NullPointerException("null value in entry: " + key + "=null");
    }
  }

  /** A component builder's required value must have been set before build(). */
  public static <T> void requireBuilderValue(T requirement, Class<T> clazz) {
    if (requirement == null) {
      throw new IllegalStateException(clazz.getCanonicalName() + " must be set");
    }
  }

  /** Clip data with no content, for intents whose clip data must not be filled in. */
  public static final android.content.ClipData EMPTY_CLIP_DATA =
      android.content.ClipData.newPlainText("", "");

  /** Whether every bit of {@code mask} is set in {@code flags}. */
  public static boolean hasFlags(int flags, int mask) {
    return (flags & mask) == mask;
  }
}
