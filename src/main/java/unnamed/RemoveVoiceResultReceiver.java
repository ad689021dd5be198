/*
 * Receives the result of the voice-removal dialog and forwards it to the settings activity's view
 * model as event code 5 or 7.
 */
package unnamed;

import android.os.Bundle;
import android.os.ResultReceiver;

import com.google.android.accessibility.soundamplifier.ui.SoundAmplifierSettingActivity;

import java.lang.ref.WeakReference;

public final class RemoveVoiceResultReceiver extends ResultReceiver {

  /**
   * A weak reference, so a pending receiver does not keep the activity alive; once the activity is
   * collected, results are dropped.
   */
  private final WeakReference activityRef;

  public RemoveVoiceResultReceiver(SoundAmplifierSettingActivity activity) {
    // With a null handler, onReceiveResult runs on whichever thread sends the result.
    super(null);
    this.activityRef = new WeakReference((Object) activity);
  }

  @Override
  protected final void onReceiveResult(int resultCode, Bundle resultData) {
    super.onReceiveResult(resultCode, resultData);
    // Only result code -1 with a non-null bundle is acted on; a true USER_FEEDBACK_DATA gives
    // event 5, and false or absent gives 7.
    if (resultCode == -1 && resultData != null) {
      SoundAmplifierSettingActivity activity =
        (SoundAmplifierSettingActivity) this
          .activityRef
          .get();
      if (activity != null) {
        if (resultData.getBoolean("USER_FEEDBACK_DATA")) {
          activity.viewModel.setEventCode(5);
        } else {
          activity.viewModel.setEventCode(7);
        }
      }
    }
  }
}
