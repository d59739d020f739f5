/*
 * Parcelable.Creator that rebuilds a VideoShare by constructing it empty and having readFromParcel
 * fill it; newArray returns a VideoShare array of the given size.
 */
package com.eldatia.share.proto.protocol;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoShareCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        VideoShare videoShare = new VideoShare();
        videoShare.readFromParcel(parcel);
        return videoShare;
    }

    public final Object[] newArray(int size) {
        return new VideoShare[size];
    }
}
