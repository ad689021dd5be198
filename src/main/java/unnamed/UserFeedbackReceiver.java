/*
 * Receives the tutorial dialog's result and runs the callback only for RESULT_OK (-1) with data
 * whose USER_FEEDBACK_DATA boolean is true.
 */
package unnamed;

import android.os.Bundle;
import android.os.ResultReceiver;

/** Runs a callback when the result reports user feedback. */
public final class UserFeedbackReceiver extends ResultReceiver {
  private final Runnable onFeedback;

  public UserFeedbackReceiver(Runnable onFeedback) {
    // A null handler makes onReceiveResult run on whichever thread delivers the result.
    super(null);
    this.onFeedback = onFeedback;
  }

  @Override
  public void onReceiveResult(int resultCode, Bundle resultData) {
    super.onReceiveResult(resultCode, resultData);
    if (resultCode != -1) {
      // Result was not OK.
      int isLater = TutorialLauncher.DEFAULT_CODE;
      return;
    }
    if (resultData == null) {
      int isLater = TutorialLauncher.DEFAULT_CODE;
      return;
    }
    // getBoolean returns false when the key is absent.
    boolean isLater = resultData.getBoolean("USER_FEEDBACK_DATA");
    if (isLater) {
      onFeedback.run();
    }
  }
}
