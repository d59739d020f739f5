/*
 * Rebuilds RoomInfo objects from a Parcel through the static RoomInfo.readFromParcel factory
 * rather than a constructor, and allocates typed RoomInfo arrays.
 */
package com.eldatia.share.proto.model;

import android.os.Parcel;
import android.os.Parcelable;

final class RoomInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return RoomInfo.readFromParcel(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new RoomInfo[size];
    }
}
