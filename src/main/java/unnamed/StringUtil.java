package unnamed;

/** Small string and enum-number helpers. */
public final class StringUtil {
    private StringUtil() {
    }

    /** The prefix followed by the number. */
    public static String concat(int value, String prefix) {
        return prefix + value;
    }

    /** The number between a prefix and a suffix. */
    public static String format(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    /** A visualisation-mode number (0 to 2) as its ordinal plus one; 0 for an unknown number. */
    public static int numberOf(int value) {
        return value >= 0 && value <= 2 ? value + 1 : 0;
    }

    /** A conversation-mode stage number (0 to 6) as its ordinal plus one; 0 for an unknown number. */
    public static int decodeStage(int value) {
        return value >= 0 && value <= 6 ? value + 1 : 0;
    }
}
