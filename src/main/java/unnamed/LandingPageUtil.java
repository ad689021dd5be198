/*
 * Starts the tutorial dialog activity. The caller's callback is wrapped in a
 * FeedbackResultReceiver and put under the REQ_COMMON_RECEIVER extra for the dialog activity to
 * read.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.google.android.accessibility.soundamplifier.ui.dialog.L2LTutorialDialogActivity;

/**
 * Starts the L2L tutorial dialog.
 */
public final class LandingPageUtil {
    public final static int NO_RESULT;

    static {
        NO_RESULT = 0;
    }

    private LandingPageUtil() {
    }

    public static void launch(Context context, Runnable callback) {
        Intent intent = new Intent(context, L2LTutorialDialogActivity.class);
        // addFlags ORs this fixed bitmask into the intent's flags rather than replacing them.
        intent.addFlags(1350696960);
        intent.putExtra("REQ_COMMON_RECEIVER", new FeedbackResultReceiver(callback));
        context.startActivity(intent);
    }
}
