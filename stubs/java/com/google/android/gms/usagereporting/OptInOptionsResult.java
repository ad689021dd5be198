// Stand-in for Google Play services' usage-reporting result of an opt-in query: the options read.
package com.google.android.gms.usagereporting;

public final class OptInOptionsResult {
  public final OptInOptions options;

  public OptInOptionsResult(OptInOptions options) {
    this.options = options;
  }
}
