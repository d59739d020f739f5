/*
 * Rebuilds VideoLike from a Parcel by creating an empty instance and filling it through
 * readFromParcel, and allocates typed arrays.
 */
package com.eldatia.share.proto.model;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoLikeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        VideoLike like = new VideoLike();
        like.readFromParcel(parcel);
        return like;
    }

    @Override
    public final Object[] newArray(int size) {
        return new VideoLike[size];
    }
}
