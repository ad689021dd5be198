package unnamed;

import android.content.Context;

/** Stand-in for the Google Feedback library's client factory, which is not served. */
public final class FeedbackSenderFactory {
    private FeedbackSenderFactory() {
    }

    public static FeedbackSender create(Context context) {
        return new FeedbackSender(context);
    }
}
