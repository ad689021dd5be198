/*
 * Declares a launch operation that takes an account name and a request code, started from either
 * an Activity or a Fragment.
 */
package com.google.android.libraries.privacy.policy;

import android.app.Activity;
import android.app.Fragment;

public interface PrivacyPolicyLauncher {
  void launch(Activity activity, String accountName, int requestCode);

  void launch(Fragment fragment, String accountName, int requestCode);
}
