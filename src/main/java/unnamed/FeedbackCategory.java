package unnamed;

/**
 * Each constant holds title, description, positive and negative string resources plus the report
 * action. AUDIO and ENROLLMENT_FEEDBACK share the action and buttons. The three enrollment
 * outcomes share all four resources and differ only in action.
 */
public enum FeedbackCategory {
    AUDIO(2131886655, 2131886654, 2131886650, 2131886649, "com.google.android.accessibility.soundamplifier.USER_INITIATED_FEEDBACK_REPORT"),
    ENROLLMENT_FEEDBACK(2131886653, 2131886652, 2131886650, 2131886649, "com.google.android.accessibility.soundamplifier.USER_INITIATED_FEEDBACK_REPORT"),
    ENROLLMENT_DONE(2131886648, 2131886645, 2131886647, 2131886646, "com.google.android.accessibility.soundamplifier.USER_INITIATED_FEEDBACK_CATEGORY_ENROLLMENT_DONE"),
    ENROLLMENT_CANCEL(2131886648, 2131886645, 2131886647, 2131886646, "com.google.android.accessibility.soundamplifier.USER_INITIATED_FEEDBACK_CATEGORY_ENROLLMENT_CANCEL"),
    ENROLLMENT_ERROR(2131886648, 2131886645, 2131886647, 2131886646, "com.google.android.accessibility.soundamplifier.USER_INITIATED_FEEDBACK_CATEGORY_ENROLLMENT_ERROR");

    public final int titleResId;
    public final int descriptionResId;
    public final int positiveResId;
    public final int negativeResId;
    public final String reportAction;

    FeedbackCategory(int titleResId, int descriptionResId, int positiveResId, int negativeResId, String reportAction) {
        this.titleResId = titleResId;
        this.descriptionResId = descriptionResId;
        this.positiveResId = positiveResId;
        this.negativeResId = negativeResId;
        this.reportAction = reportAction;
    }
}
