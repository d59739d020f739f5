/*
 * Rebuilds SimpleVideoPost from a Parcel by creating an empty instance and letting its
 * readFromParcel fill the fields, and allocates typed arrays.
 */
package com.eldatia.share.proto.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SimpleVideoPostCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        SimpleVideoPost post = new SimpleVideoPost();
        post.readFromParcel(parcel);
        return post;
    }

    @Override
    public final Object[] newArray(int size) {
        return new SimpleVideoPost[size];
    }
}
