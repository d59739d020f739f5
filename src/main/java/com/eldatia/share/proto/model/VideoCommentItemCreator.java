/*
 * Rebuilds VideoCommentItem from a Parcel by creating an empty instance and filling it through its
 * readFromParcel, and allocates typed arrays.
 */
package com.eldatia.share.proto.model;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoCommentItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        VideoCommentItem item = new VideoCommentItem();
        item.readFromParcel(parcel);
        return item;
    }

    @Override
    public final Object[] newArray(int size) {
        return new VideoCommentItem[size];
    }
}
