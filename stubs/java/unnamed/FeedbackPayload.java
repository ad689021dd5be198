package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Google Feedback library's feedback options (the report handed to the feedback
 * sender), which is not served: a plain holder of the screenshot, the product data, the category,
 * the attachments and the session id.
 */
public class FeedbackPayload {
    public Bitmap screenshot;
    public Bundle productData;
    public String category;
    public List<?> values;
    public FeedbackPayload attachments;
    public String sessionId;

    /** The attachments of the report, each a {@code Map.Entry} of a file name and its bytes. */
    public List getItems() {
        return Collections.emptyList();
    }

    public static FeedbackPayload create(Bitmap screenshot, Bundle productData, String category,
            List<?> values, FeedbackPayload attachments, String sessionId) {
        FeedbackPayload payload = new FeedbackPayload();
        payload.screenshot = screenshot;
        payload.productData = productData;
        payload.category = category;
        payload.values = values;
        payload.attachments = attachments;
        payload.sessionId = sessionId;
        return payload;
    }

    /** A new random session id, the library's default. */
    public static String getDefault() {
        return UUID.randomUUID().toString();
    }
}
