/*
 * Starts L2LTutorialDialogActivity with a UserFeedbackReceiver in the REQ_COMMON_RECEIVER extra,
 * so the dialog can report back; the action runs when that report carries a true user feedback
 * flag.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.google.android.accessibility.soundamplifier.ui.dialog.L2LTutorialDialogActivity;

/**
 * Launcher for the L2L tutorial dialog.
 */
public final class TutorialLauncher {

  /**
   * UserFeedbackReceiver reads this in its non-OK and null-data branches.
   */
  public static final int DEFAULT_CODE = 0;

  private TutorialLauncher() {
  }

  public static void launchTutorial(Context context, Runnable action) {
    Intent tutorialIntent = new Intent(context, L2LTutorialDialogActivity.class);
    tutorialIntent.addFlags(1350696960);

    UserFeedbackReceiver receiver = new UserFeedbackReceiver(action);

    tutorialIntent.putExtra("REQ_COMMON_RECEIVER", receiver);
    context.startActivity(tutorialIntent);
  }
}
