package unnamed;

import java.util.function.Supplier;

/**
 * Stand-in for the Google Feedback library's flag on custom session tags, which is not served:
 * off, the library's default.
 */
public final class FeedbackFlags {
    public static final Supplier<Boolean> useCustomTag = () -> false;

    private FeedbackFlags() {
    }
}
