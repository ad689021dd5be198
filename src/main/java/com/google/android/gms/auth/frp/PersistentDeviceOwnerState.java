package com.google.android.gms.auth.frp;

import android.content.ComponentName;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Information about Persistent Device Owner presence on a device.
 */
public final class PersistentDeviceOwnerState extends AbstractSafeParcelable {
    /**
     * A {@link ComponentName} of a Persistent Device Owner.
     */
    public final ComponentName deviceOwnerComponent;

    /**
     * A Persistent Device Admin state flag.
     */
    public final String state;

    public PersistentDeviceOwnerState(ComponentName deviceOwnerComponent, String state) {
        this.deviceOwnerComponent = deviceOwnerComponent;
        this.state = state;
    }

    /**
     * Reads the component before the state string; anything producing this parcel layout must
     * write them in that order.
     */
    protected PersistentDeviceOwnerState(Parcel in) {
        this((ComponentName) in.readParcelable(ComponentName.class.getClassLoader()),
           in.readString());
    }

    /**
     * Writing goes through the same creator class that backs CREATOR, keeping both sides of the
     * layout in one place.
     */
    @Override public void writeToParcel(Parcel out, int flags) {
        PersistentDeviceOwnerStateCreator.writeToParcel(this, out, flags);
    }

    public static final Parcelable.Creator<PersistentDeviceOwnerState> CREATOR
        = new PersistentDeviceOwnerStateCreator();
}
