// Stand-in for Google Play services' usage-reporting entry point: gives the client.
package com.google.android.gms.usagereporting;

import android.content.Context;

public final class UsageReporting {
  private UsageReporting() {}

  public static UsageReportingClient getClient(Context context) {
    return new UsageReportingClient();
  }
}
