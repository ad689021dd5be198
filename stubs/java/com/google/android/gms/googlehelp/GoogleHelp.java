// Stand-in for Google Help's request (Play services' googlehelp library, not served here): the
// help page to open, the account and the feedback report that go with it.
package com.google.android.gms.googlehelp;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.feedback.ErrorReport;

public final class GoogleHelp implements Parcelable {
  public final String appContext;
  /** The help page opened when Google Help itself is not there. */
  public Uri q;
  /** The account name the help is asked under. */
  public String R;
  public ErrorReport v;

  /** The library's full constructor; only the version and the help context are kept. */
  public GoogleHelp(int version, String appContext, Object... unusedFields) {
    this.appContext = appContext;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(appContext);
    out.writeParcelable(q, flags);
    out.writeString(R);
  }

  public static final Creator<GoogleHelp> CREATOR =
      new Creator<GoogleHelp>() {
        @Override
        public GoogleHelp createFromParcel(Parcel in) {
          GoogleHelp help = new GoogleHelp(0, in.readString());
          help.q = in.readParcelable(Uri.class.getClassLoader());
          help.R = in.readString();
          return help;
        }

        @Override
        public GoogleHelp[] newArray(int size) {
          return new GoogleHelp[size];
        }
      };

  /** The intent extra holding the help request. */
  public static final String EXTRA_GOOGLE_HELP = "EXTRA_GOOGLE_HELP";

  /** A request for the help of the given help context. */
  public static GoogleHelp newInstance(String appContext) {
    return new GoogleHelp(0, appContext);
  }

  /** Draws the activity's window into a bitmap, for the feedback report. */
  public static android.graphics.Bitmap getScreenshot(android.app.Activity activity) {
    android.view.View root = activity.getWindow().getDecorView().getRootView();
    if (root.getWidth() <= 0 || root.getHeight() <= 0) {
      return null;
    }
    android.graphics.Bitmap bitmap =
        android.graphics.Bitmap.createBitmap(
            root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
    root.draw(new android.graphics.Canvas(bitmap));
    return bitmap;
  }

  public GoogleHelp setFallbackSupportUri(Uri uri) {
    this.q = uri;
    return this;
  }

  public GoogleHelp setFeedbackOptions(
      com.google.android.gms.feedback.FeedbackOptions options, java.io.File cacheDir) {
    this.v = new ErrorReport(options, cacheDir);
    return this;
  }

  /** The intent Google Help is started with, holding this request. */
  public android.content.Intent buildHelpIntent() {
    return new android.content.Intent("com.google.android.gms.googlehelp.HELP").putExtra(EXTRA_GOOGLE_HELP, this);
  }
}
