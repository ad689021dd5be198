package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.google.android.accessibility.soundamplifier.ui.SoundAmplifierSettingActivity;

import java.lang.ref.WeakReference;

/**
 * Receives the user's answer from the dialog that removes the enrolled voice, or runs the
 * callback when an OK result carries the USER_FEEDBACK_DATA flag.
 */
public final class FeedbackResultReceiver extends ResultReceiver {
  /**
   * Held weakly so this receiver does not keep the activity alive after it is finished.
   */
  private final WeakReference<SoundAmplifierSettingActivity> sAmpSettingActivity;

  private final Runnable callback;

  public FeedbackResultReceiver(SoundAmplifierSettingActivity activity) {
    // With a null handler, onReceiveResult runs on the thread that sends the result.
    super(null);
    sAmpSettingActivity = new WeakReference<>(activity);
    this.callback = null;
  }

  public FeedbackResultReceiver(Runnable callback) {
    // With a null Handler, the result is delivered on whichever thread sends it.
    super(null);
    sAmpSettingActivity = new WeakReference<>(null);
    this.callback = callback;
  }

  /**
   * Updates the enrollment state of the activity, if it is still available, from the answer.
   */
  @Override
  protected final void onReceiveResult(int resultCode, Bundle resultData) {
    super.onReceiveResult(resultCode, resultData);
    if (callback != null) {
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
      return;
    }
    // A cancelled dialog, missing data or a finished activity leaves the enroll state unchanged.
    if (resultCode != Activity.RESULT_OK) {
      int logLevel = Constants.logLevel;
      return;
    }
    if (resultData == null) {
      int logLevel = Constants.logLevel;
      return;
    }
    SoundAmplifierSettingActivity activityRef = sAmpSettingActivity.get();
    if (activityRef == null) {
      int logLevel = Constants.logLevel;
      return;
    }

    // true sets enroll state 5 and false sets 7.
    if (resultData.getBoolean("USER_FEEDBACK_DATA")) {
      activityRef.viewModel.setEnrollState(5);
    } else {
      activityRef.viewModel.setEnrollState(7);
    }
  }
}
