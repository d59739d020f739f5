/*
 * Parcelable creator that rebuilds PHttpUploadDetailStat objects from a Parcel and allocates typed
 * arrays of the requested length.
 */
package com.eldatia.share.stat;

import android.os.Parcel;
import android.os.Parcelable;

final class UploadDetailStatCreator implements Parcelable.Creator {
    UploadDetailStatCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new PHttpUploadDetailStat(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PHttpUploadDetailStat[i];
    }
}
