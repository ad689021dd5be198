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
}
