/*
 * Lists the feedback prompts. Each constant carries title, description, positive and negative
 * string resource ids, plus an action string for its report. AUDIO and ENROLLMENT_FEEDBACK share
 * the generic positive and negative labels and the user-initiated report action. ENROLLMENT_DONE,
 * ENROLLMENT_CANCEL and ENROLLMENT_ERROR use the same enrollment resources and differ only in
 * their action.
 */
package unnamed;

import com.google.android.accessibility.soundamplifier.R;

public enum FeedbackCategory {
    AUDIO(R.string.feedback_audio_title, R.string.feedback_audio_description, R.string.feedback_positive, R.string.feedback_negative, "com.google.android.accessibility.soundamplifier.USER_INITIATED_FEEDBACK_REPORT"),
    ENROLLMENT_FEEDBACK(R.string.feedback_enrollment_feedback_title, R.string.feedback_enrollment_feedback_description, R.string.feedback_positive, R.string.feedback_negative, "com.google.android.accessibility.soundamplifier.USER_INITIATED_FEEDBACK_REPORT"),
    ENROLLMENT_DONE(R.string.feedback_enrollment_title, R.string.feedback_enrollment_description, R.string.feedback_enrollment_positive, R.string.feedback_enrollment_negative, "com.google.android.accessibility.soundamplifier.USER_INITIATED_FEEDBACK_CATEGORY_ENROLLMENT_DONE"),
    ENROLLMENT_CANCEL(R.string.feedback_enrollment_title, R.string.feedback_enrollment_description, R.string.feedback_enrollment_positive, R.string.feedback_enrollment_negative, "com.google.android.accessibility.soundamplifier.USER_INITIATED_FEEDBACK_CATEGORY_ENROLLMENT_CANCEL"),
    ENROLLMENT_ERROR(R.string.feedback_enrollment_title, R.string.feedback_enrollment_description, R.string.feedback_enrollment_positive, R.string.feedback_enrollment_negative, "com.google.android.accessibility.soundamplifier.USER_INITIATED_FEEDBACK_CATEGORY_ENROLLMENT_ERROR");

    public final int titleResId;
    public final int descriptionResId;
    public final int positiveResId;
    public final int negativeResId;
    /**
     * For the three enrollment outcomes, this action is the only field that tells them apart.
     */
    public final String reportAction;

    FeedbackCategory(int titleResId, int descriptionResId, int positiveResId, int negativeResId, String reportAction) {
        this.titleResId = titleResId;
        this.descriptionResId = descriptionResId;
        this.positiveResId = positiveResId;
        this.negativeResId = negativeResId;
        this.reportAction = reportAction;
    }
}
