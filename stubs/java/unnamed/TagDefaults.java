package unnamed;

/** Stand-in for the Google Feedback library's default session tag, which is not served. */
public final class TagDefaults {
    private TagDefaults() {
    }

    public static String defaultTag() {
        return FeedbackPayload.getDefault();
    }
}
