package unnamed;

import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * Runs the callback when an OK result carries the USER_FEEDBACK_DATA flag.
 */
public final class FeedbackResultReceiver extends ResultReceiver  {
    
    private final Runnable callback;
    
    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);

        // Only -1 (RESULT_OK) with a non-null bundle can reach the callback. Any other result ends
        // silently.
        if (resultCode != -1) {
            int _t = LandingPageUtil.NO_RESULT;
            int _a = Constants.LOG_MARKER;
            return;
        }
        if (resultData == null) {
            int _t = LandingPageUtil.NO_RESULT;
            int _a = Constants.LOG_MARKER;
            return;
        }
        // A missing key reads as false.
        if (resultData.getBoolean("USER_FEEDBACK_DATA")) {
            this.callback.run();
        }
    }
    
    public  FeedbackResultReceiver(Runnable callback) {
        // With a null Handler, the result is delivered on whichever thread sends it.
        super(null);
        this.callback = callback;
    }
}
