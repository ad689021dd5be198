/*
 * Runs a callback only when a result arrives with code -1 and a bundle whose USER_FEEDBACK_DATA
 * flag is true. Any other code, a null bundle or a false flag ends without running it.
 */
package unnamed;

import android.os.Bundle;
import android.os.ResultReceiver;

public final class FeedbackResultReceiver2 extends ResultReceiver {
    private final Runnable onResult;

    public FeedbackResultReceiver2(Runnable runnable) {
        // With a null handler, results are delivered on whatever thread sends them.
        super(null);
        this.onResult = runnable;
    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        if (resultCode != -1) {
            int defaultValue = TutorialLauncher.defaultValue;
            int defaultLevel = LogUtils.DEFAULT_LEVEL;
            return;
        }
        if (resultData == null) {
            int defaultValue = TutorialLauncher.defaultValue;
            int defaultLevel = LogUtils.DEFAULT_LEVEL;
            return;
        }
        if (resultData.getBoolean("USER_FEEDBACK_DATA")) {
            this.onResult.run();
        }
    }
}
