/*
 * Parcelable creator that builds an empty VideoPost, lets its readFromParcel fill the fields, and
 * allocates typed VideoPost arrays.
 */
package com.eldatia.share.proto;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoPostCreator implements Parcelable.Creator {
    VideoPostCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        VideoPost post = new VideoPost();
        post.readFromParcel(source);
        return post;
    }

    @Override
    public final Object[] newArray(int size) {
        return new VideoPost[size];
    }
}
