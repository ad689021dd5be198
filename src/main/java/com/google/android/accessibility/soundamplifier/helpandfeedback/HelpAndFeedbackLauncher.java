package com.google.android.accessibility.soundamplifier.helpandfeedback;

import android.app.Activity;

/** The interface for launching Help And Feedback feature */
public interface HelpAndFeedbackLauncher {

  /**
   * Implementations start their screen from the given activity, so it must be non-null.
   */
  void launchHelpAndFeedback(Activity activity);
}
