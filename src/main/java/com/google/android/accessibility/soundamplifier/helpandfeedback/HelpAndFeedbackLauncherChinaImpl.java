/*
 * Opens help inside the app. It starts HelpAndFeedbackActivity with an explicit intent built from
 * the calling activity, and no help library is involved.
 */
package com.google.android.accessibility.soundamplifier.helpandfeedback;

import android.app.Activity;
import android.content.Intent;

import com.google.android.accessibility.soundamplifier.ui.helpandfeedback.HelpAndFeedbackActivity;
import com.google.android.accessibility.soundamplifier.utils.LogUtils;

/** This is for china only, other countries should still use HelpAndFeedbackLauncherGlobalImpl. */
public final class HelpAndFeedbackLauncherChinaImpl implements HelpAndFeedbackLauncher {

  private static final String TAG = "HelpAndFeedbackLauncherChinaImpl";

  @Override
  public void launchHelpAndFeedback(Activity activity) {
    LogUtils.v(TAG, "launchHelpAndFeedback");
    // An explicit intent names its target class, so the system does not have to resolve which
    // screen to open.
    Intent intent = new Intent(activity, HelpAndFeedbackActivity.class);
    activity.startActivity(intent);
  }
}
