/*
 * Parcelable pair of a string and an int. writeToParcel writes the string and then the int, and
 * the Parcel constructor reads them back in that same order; changing either order would misread
 * the data. CREATOR delegates to ParcelableCreators with selector 2.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableStringInt implements android.os.Parcelable {
    final String value;
    final int number;
    public  ParcelableStringInt(String value, int number) {
        this.value = value;
        this.number = number;
    }
    @Override
    public final int describeContents() {
        return 0;
    }
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeInt(number);
    }
    public ParcelableStringInt(Parcel parcel) {
        value = parcel.readString();
        number = parcel.readInt();
    }
    public final static Parcelable.Creator CREATOR = new ParcelableCreators(
        2);
}
