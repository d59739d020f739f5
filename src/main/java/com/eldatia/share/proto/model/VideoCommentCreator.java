/*
 * Rebuilds VideoComment from a Parcel by creating an empty instance and filling it through its
 * readFromParcel, and allocates typed arrays.
 */
package com.eldatia.share.proto.model;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoCommentCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        VideoComment comment = new VideoComment();
        comment.readFromParcel(parcel);
        return comment;
    }

    @Override
    public final Object[] newArray(int size) {
        return new VideoComment[size];
    }
}
