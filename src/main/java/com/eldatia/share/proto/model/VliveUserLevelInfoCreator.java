/*
 * Parcel creator that builds VliveUserLevelInfo through its Parcel constructor and allocates typed
 * VliveUserLevelInfo arrays.
 */
package com.eldatia.share.proto.model;

import android.os.Parcel;
import android.os.Parcelable;

final class VliveUserLevelInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return new VliveUserLevelInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new VliveUserLevelInfo[size];
    }
}
