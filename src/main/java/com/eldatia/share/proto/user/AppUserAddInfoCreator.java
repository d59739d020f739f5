/*
 * Rebuilds AppUserAddInfo objects from a Parcel and allocates typed arrays of them; every read is
 * handed to the AppUserAddInfo(Parcel) constructor, so field order is defined there.
 */
package com.eldatia.share.proto.user;

import android.os.Parcel;
import android.os.Parcelable;

final class AppUserAddInfoCreator implements Parcelable.Creator {
    AppUserAddInfoCreator() {
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel in) {
        return new AppUserAddInfo(in);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new AppUserAddInfo[size];
    }
}
