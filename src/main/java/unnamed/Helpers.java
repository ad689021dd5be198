package unnamed;

import java.util.UUID;

/** Helpers of the feedback report: the recording extension types and session tags. */
public final class Helpers {
    /** Number of recording extension types (unknown, five clips, two thumbnails). */
    private static final int EXTENSION_TYPE_COUNT = 8;

    private Helpers() {
    }

    /**
     * Maps a recording's extension type number to its case: number + 1 for a known type, 0 for an
     * unknown one.
     */
    public static int extensionType(int number) {
        if (number < 0 || number >= EXTENSION_TYPE_COUNT) {
            return 0;
        }
        return number + 1;
    }

    /** A new random session tag whose parts are joined with the separator. */
    public static String buildTag(String separator) {
        return UUID.randomUUID().toString().replace("-", separator);
    }
}
