/*
 * Parcelable creator that rebuilds a UserInfoStruct through its Parcel constructor and allocates
 * typed UserInfoStruct arrays.
 */
package com.eldatia.share.proto;

import android.os.Parcel;
import android.os.Parcelable;

final class UserInfoStructCreator implements Parcelable.Creator {
    UserInfoStructCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return new UserInfoStruct(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new UserInfoStruct[size];
    }
}
