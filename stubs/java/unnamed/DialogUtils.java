// Stand-in for Play services' precondition helper (not served here).
package unnamed;

public final class DialogUtils {
  private DialogUtils() {}

  public static <T> T requireNonNull(T value) {
    if (value == null) {
      throw new NullPointerException("Null reference");
    }
    return value;
  }
}
