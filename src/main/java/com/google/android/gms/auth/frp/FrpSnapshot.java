package com.google.android.gms.auth.frp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * A snapshot of the device's Factory Reset Protection configuration.
 */
public class FrpSnapshot extends AbstractSafeParcelable {
    /** A snapshot of a device that does not support FRP. */
    public static FrpSnapshot createNotSupportedSnapshot() {
        return new FrpSnapshot(VERSION, false /* isSupported */, false /* frpRequired */,
            false /* lockscreenSufficient */);
    }

    /** A snapshot of a device that supports FRP where FRP is not required. */
    public static FrpSnapshot createSupportedNotRequiredSnapshot() {
        return new FrpSnapshot(VERSION, true /* isSupported */, false /* frpRequired */,
            false /* lockscreenSufficient */);
    }

    /** A snapshot of a device where FRP is required and the lockscreen is not sufficient. */
    public static FrpSnapshot createOnlyPasswordSufficientSnapshot() {
        return new FrpSnapshot(VERSION, true /* isSupported */, true /* frpRequired */,
            false /* lockscreenSufficient */);
    }

    /** A snapshot of a device where FRP is required and the lockscreen is sufficient. */
    public static FrpSnapshot createLockscreenSufficientSnapshot() {
        return new FrpSnapshot(VERSION, true /* isSupported */, true /* frpRequired */,
            true /* lockscreenSufficient */);
    }

    /**
     * Builds a first-run snapshot: always supported and required, lockscreen never sufficient,
     * with the unresolved owner state and admin-account flag carried through.
     */
    public static FrpSnapshot createFreSnapshot(PersistentDeviceOwnerState unresolvedState,
            boolean hasAdminAccounts) {
        return new FrpSnapshot(VERSION, unresolvedState, hasAdminAccounts);
    }

    /** True if the device supports FRP. */
    public final boolean isSupported;

    /** True if FRP is required. */
    public final boolean isRequired;

    /** True if the lockscreen is sufficient. */
    public final boolean isLockscreenSufficient;

    /**
     * Only the first-run path sets this; snapshots from the four-flag constructor leave it null.
     */
    public final PersistentDeviceOwnerState unresolvedFreState;

    /** True if admin accounts exist. */
    public final boolean hasAdminAccounts;

    /**
     * Every factory method stamps this value; the constructors take the version as an argument
     * instead.
     */
    private static final int VERSION = 1;

    final int version;

    FrpSnapshot(int version, boolean isSupported, boolean isRequired, boolean isLockscreenSufficient,
            PersistentDeviceOwnerState unresolvedFreState, boolean hasAdminAccounts) {
        this.version = version;
        this.isSupported = isSupported;
        this.isRequired = isRequired;
        this.isLockscreenSufficient = isLockscreenSufficient;
        this.unresolvedFreState = unresolvedFreState;
        this.hasAdminAccounts = hasAdminAccounts;
    }

    /**
     * Leaves unresolvedFreState null and hasAdminAccounts false, which is what the four
     * fixed-state factories rely on.
     */
    FrpSnapshot(int version, boolean isSupported, boolean isRequired,
            boolean isLockscreenSufficient) {
        this(version, isSupported, isRequired, isLockscreenSufficient,
                null /* unresolvedFreState */, false /* hasAdminAccounts */);
    }

    /**
     * Fixes the flags to the same combination as createOnlyPasswordSufficientSnapshot, so the two
     * differ only in the owner state and admin flag.
     */
    FrpSnapshot(int version, PersistentDeviceOwnerState unresolvedState, boolean hasAdminAccounts) {
        this(version, true /* isSupported */, true /* isRequired */,
                false /* isLockscreenSufficient */, unresolvedState, hasAdminAccounts);
    }

    /**
     * Writing and reading both live in FrpSnapshotCreator, so adding or reordering fields means
     * changing it too.
     */
    @Override public void writeToParcel(Parcel out, int flags) {
        FrpSnapshotCreator.writeToParcel(this, out, flags);
    }

    public static final Parcelable.Creator<FrpSnapshot> CREATOR = new
            FrpSnapshotCreator();
}
