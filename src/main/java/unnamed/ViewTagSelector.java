/*
 * Parcelable selector that finds a view by string tag under the activity's content root; only the
 * tag is written to the parcel.
 */
package unnamed;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/** Selects a view based on a string tag. */
public final class ViewTagSelector extends cyb {
  public static final Parcelable.Creator CREATOR = new bww(1);
  private final String tag;

  public ViewTagSelector(String tag) {
    this.tag = tag;
  }

  @Override
  public final View a(Activity activity) {
    // Returns null when no view carries the tag.
    return activity.findViewById(android.R.id.content).findViewWithTag(this.tag);
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.tag);
  }
}
