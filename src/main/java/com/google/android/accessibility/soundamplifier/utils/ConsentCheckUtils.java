package com.google.android.accessibility.soundamplifier.utils;

import android.content.Context;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.usagereporting.OptInOptions;
import com.google.android.gms.usagereporting.UsageReporting;

/** The user's consent to usage reporting ("usage and diagnostics"). */
public final class ConsentCheckUtils {
  private ConsentCheckUtils() {}

  /**
   * Asks for the opt-in status and runs successAction on the main thread only when the user has
   * opted in; otherwise nothing is run.
   */
  public static void getOptInStatus(Context context, Runnable successAction) {
    UsageReporting.getClient(context)
        .getOptInOptions()
        .addOnSuccessListener(
            TaskExecutors.MAIN_THREAD,
            result -> {
              OptInOptions options = result.options;
              if (options != null && options.optInStatus == OptInOptions.OPTED_IN) {
                successAction.run();
              }
            });
  }
}
