/*
 * Rebuilds VideoCommentLike from a Parcel by creating an empty instance and filling it through its
 * readFromParcel, and allocates typed arrays.
 */
package com.eldatia.share.proto.model;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoCommentLikeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        VideoCommentLike like = new VideoCommentLike();
        like.readFromParcel(parcel);
        return like;
    }

    @Override
    public final Object[] newArray(int size) {
        return new VideoCommentLike[size];
    }
}
