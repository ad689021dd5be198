// Stand-in for Google Play services' usage-reporting opt-in options: the device's "usage and
// diagnostics" choice. Status 1 is opted in, 2 opted out.
package com.google.android.gms.usagereporting;

public final class OptInOptions {
  public static final int OPTED_IN = 1;
  public static final int OPTED_OUT = 2;

  public final int optInStatus;

  public OptInOptions(int optInStatus) {
    this.optInStatus = optInStatus;
  }
}
