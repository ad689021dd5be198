/*
 * Opens the hosted help page with a feedback option attached. It builds FeedbackOptions holding a
 * screenshot and a category tag, wraps them in a GoogleHelp request that has a fallback support
 * address, and turns that request into an intent. The intent is then handed to GoogleHelpLauncher.
 * Every call builds all of these objects anew, so nothing is shared between launches.
 */
package com.google.android.accessibility.soundamplifier.helpandfeedback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.accessibility.soundamplifier.utils.LogUtils;
import com.google.android.gms.feedback.FeedbackOptions;
import com.google.android.gms.googlehelp.GoogleHelp;
import com.google.android.gms.googlehelp.GoogleHelpLauncher;

/** This class launches Help and Feedback when users click the corresponding menu item */
public final class HelpAndFeedbackLauncherGlobalImpl implements HelpAndFeedbackLauncher {
  private static final String TAG = "HelpAndFeedbackLauncherGlobalImpl";

  public static final String GOOGLE_HELP_CONTEXT =
          "soundamplifier_help";
  public static final String GOOGLE_HELP_URL =
      "https://support.google.com/accessibility/android/answer/9157755";
  public static final String FEEDBACK_CATEGORY_TAG =
      "com" + ".google" + ".android.accessibility.soundamplifier.USER_INITIATED_FEEDBACK_REPORT";

  @Override
  public void launchHelpAndFeedback(Activity activity) {
    LogUtils.v(TAG, "launchHelpAndFeedback");
    // The screenshot is taken from the activity at the moment of the call, before the help screen
    // covers it.
    FeedbackOptions feedbackOptions =
        new FeedbackOptions.Builder(activity)
            .setScreenshot(GoogleHelp.getScreenshot(activity))
            .setCategoryTag(FEEDBACK_CATEGORY_TAG)
            .build();

    GoogleHelp googleHelp =
        GoogleHelp.newInstance(GOOGLE_HELP_CONTEXT)
            .setFallbackSupportUri(Uri.parse(GOOGLE_HELP_URL))
            .setFeedbackOptions(feedbackOptions, activity.getCacheDir());
    Intent startHelpIntent = googleHelp.buildHelpIntent();
    GoogleHelpLauncher googleHelpLauncher = new GoogleHelpLauncher(activity);
    // The launcher is created for each call around the current activity and starts the help intent
    // from it.
    googleHelpLauncher.launch(startHelpIntent);
  }
}
