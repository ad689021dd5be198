/*
 * A parcelable view target that stores only a tag string and finds its view by searching the
 * activity's content view for that tag.
 */
package unnamed;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/** Represents a {@link ViewTarget} matched by tag. */
public final class TaggedViewTarget extends ViewTarget
{
    private final String tag;

    public TaggedViewTarget(String viewTag)
    {
        this.tag = viewTag;
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }

    @Override
    public final View findView(Activity activity)
    {
        // Returns null when no view under the content root has a tag equal to this one.
        return activity.findViewById(android.R.id.content).findViewWithTag(this.tag);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags)
    {
        // The tag string is the only state written to the parcel.
        parcel.writeString(this.tag);
    }

    public static final Parcelable.Creator CREATOR = new SwitchingCreator(8);
}
