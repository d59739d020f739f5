/*
 * Rebuilds SMusicDetailInfo from a Parcel by reading the int index and then the music-info map,
 * and allocates typed arrays on request.
 */
package com.eldatia.share.proto.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

final class SMusicDetailInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        SMusicDetailInfo info = new SMusicDetailInfo();
        info.index = parcel.readInt();
        // The map must come right after the index int. Its contents are read using HashMap's own
        // class loader.
        info.mapMusicInfo = parcel.readHashMap(HashMap.class.getClassLoader());
        return info;
    }

    @Override
    public final Object[] newArray(int size) {
        return new SMusicDetailInfo[size];
    }
}
