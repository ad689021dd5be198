package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Google Feedback library's client, which is not served: instead of uploading,
 * {@link #send} writes the report it is given into the app's cache folder, under
 * {@code feedback/<session id>/}: {@code report.txt} (category and product data),
 * {@code screenshot.png} and one file per attachment.
 */
public final class FeedbackSender {
    private static final String TAG = "FeedbackSender";
    private final Context context;

    public FeedbackSender(Context context) {
        this.context = context;
    }

    /** The folder the next report with this session id is written to. */
    public static File reportFolder(Context context, String sessionId) {
        return new File(new File(context.getCacheDir(), "feedback"), sessionId);
    }

    public void send(FeedbackPayload payload) {
        File folder = reportFolder(context, payload.sessionId);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            Log.e(TAG, "Cannot create " + folder);
            return;
        }
        try {
            StringBuilder report = new StringBuilder();
            report.append("category=").append(payload.category).append('\n');
            if (payload.productData != null) {
                for (String key : payload.productData.keySet()) {
                    report.append(key).append('=').append(payload.productData.get(key)).append('\n');
                }
            }
            write(new File(folder, "report.txt"), report.toString().getBytes(StandardCharsets.UTF_8));
            if (payload.screenshot != null) {
                try (OutputStream out = new FileOutputStream(new File(folder, "screenshot.png"))) {
                    payload.screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            if (payload.attachments != null) {
                for (Object item : (List<?>) payload.attachments.getItems()) {
                    Map.Entry<?, ?> entry = (Map.Entry<?, ?>) item;
                    write(new File(folder, (String) entry.getKey()), (byte[]) entry.getValue());
                }
            }
            Log.i(TAG, "Feedback report written to " + folder);
        } catch (IOException e) {
            Log.e(TAG, "Cannot write the feedback report", e);
        }
    }

    private static void write(File file, byte[] bytes) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    /** Draws the activity's window into a bitmap, or null while the window has no size. */
    public static Bitmap captureActivity(Activity activity) {
        View view = activity.getWindow().getDecorView();
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
