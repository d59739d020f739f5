/*
 * The Parcelable creator behind HttpStatUnit.CREATOR; it rebuilds a unit through the Parcel
 * constructor and allocates HttpStatUnit arrays.
 */
package com.eldatia.share.proto.networkclient.http.stat;

import android.os.Parcel;
import android.os.Parcelable;

final class HttpStatUnitCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new HttpStatUnit(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new HttpStatUnit[size];
    }
}
