/*
 * Parcelable creator that rebuilds a UserRankInfo through its Parcel constructor and allocates
 * typed UserRankInfo arrays.
 */
package com.eldatia.share.proto;

import android.os.Parcel;
import android.os.Parcelable;

final class UserRankInfoCreator implements Parcelable.Creator {
    UserRankInfoCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return new UserRankInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new UserRankInfo[size];
    }
}
