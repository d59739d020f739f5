/*
 * Parcelable.Creator that rebuilds PCS_KKContentChangeEvent objects from a Parcel and allocates
 * typed arrays of them for Android's parcel machinery.
 */
package com.eldatia.share.proto.protocol;

import android.os.Parcel;
import android.os.Parcelable;

final class ContentChangeEventCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new PCS_KKContentChangeEvent(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PCS_KKContentChangeEvent[size];
    }
}
