package com.eldatia.share.utils.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds LocationInfo from a Parcel through its package-private parcel constructor and allocates
 * typed arrays; LocationInfo.CREATOR holds the instance the framework uses.
 */
final class LocationInfoCreator implements Parcelable.Creator<LocationInfo> {
    LocationInfoCreator() {
    }

    @Override
    public final LocationInfo createFromParcel(Parcel parcel) {
        return new LocationInfo(parcel);
    }

    @Override
    public final LocationInfo[] newArray(int i) {
        return new LocationInfo[i];
    }
}
