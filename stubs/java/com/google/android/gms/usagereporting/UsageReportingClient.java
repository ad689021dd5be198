// Stand-in for Google Play services' usage-reporting client: it answers the device's "usage and
// diagnostics" opt-in choice. The choice is held for the process and starts as opted out (there
// is no Play services here to ask); setOptInOptions changes it, as the device setting would.
package com.google.android.gms.usagereporting;

import com.google.android.gms.tasks.Task;

public final class UsageReportingClient {
  private static volatile OptInOptions current = new OptInOptions(OptInOptions.OPTED_OUT);

  UsageReportingClient() {}

  public Task<OptInOptionsResult> getOptInOptions() {
    return Task.forResult(new OptInOptionsResult(current));
  }

  public Task<Void> setOptInOptions(OptInOptions options) {
    current = options;
    return Task.forResult(null);
  }
}
