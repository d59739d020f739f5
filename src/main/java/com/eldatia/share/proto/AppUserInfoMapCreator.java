/*
 * Rebuilds AppUserInfoMap objects from a Parcel through its Parcel constructor and allocates typed
 * AppUserInfoMap arrays of a requested size for unmarshalling.
 */
package com.eldatia.share.proto;

import android.os.Parcel;
import android.os.Parcelable;

final class AppUserInfoMapCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new AppUserInfoMap(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new AppUserInfoMap[size];
    }
}
