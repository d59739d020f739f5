/*
 * Rebuilds SpecialRoomInfo from a Parcel one field at a time, and allocates typed SpecialRoomInfo
 * arrays on request.
 */
package com.eldatia.share.proto.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SpecialRoomInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        SpecialRoomInfo info = new SpecialRoomInfo();
        // The parcel is read strictly in order: roomId long, sid, owner, roomName, title,
        // subTitle, userCount, timestamp, then an isLocked byte. The writing side must follow the
        // same sequence, or every later field is misread.
        info.roomId = parcel.readLong();
        info.sid = parcel.readInt();
        info.owner = parcel.readInt();
        info.roomName = parcel.readString();
        info.title = parcel.readString();
        info.subTitle = parcel.readString();
        info.userCount = parcel.readInt();
        info.timestamp = parcel.readInt();
        info.isLocked = parcel.readByte();
        return info;
    }

    @Override
    public final Object[] newArray(int size) {
        return new SpecialRoomInfo[size];
    }
}
