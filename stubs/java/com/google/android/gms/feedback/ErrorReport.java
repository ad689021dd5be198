// Stand-in for Play services' feedback error report (not served here): the feedback report handed
// to Google Help, with the folder for its files and the name of the product that sends it.
package com.google.android.gms.feedback;

import java.io.File;

public final class ErrorReport {
  public final Object report;
  public final File cacheDir;
  /** The product sending the report. */
  public String X;

  public ErrorReport() {
    this(null, null);
  }

  public ErrorReport(Object report, File cacheDir) {
    this.report = report;
    this.cacheDir = cacheDir;
  }
}
