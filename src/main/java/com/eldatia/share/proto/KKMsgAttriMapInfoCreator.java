/*
 * Parcelable creator that rebuilds a KKMsgAttriMapInfo through its Parcel constructor and
 * allocates typed arrays of it during unparceling.
 */
package com.eldatia.share.proto;

import android.os.Parcel;
import android.os.Parcelable;

final class KKMsgAttriMapInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel p) {
        return new KKMsgAttriMapInfo(p);
    }

    @Override
    public final Object[] newArray(int size) {
        return new KKMsgAttriMapInfo[size];
    }
}
