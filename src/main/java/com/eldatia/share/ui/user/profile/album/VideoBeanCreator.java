/*
 * Rebuilds a VideoBean from a Parcel through its Parcel constructor, and makes VideoBean arrays
 * for the Parcelable framework.
 */
package com.eldatia.share.ui.user.profile.album;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoBeanCreator implements Parcelable.Creator<VideoBean> {

    @Override
    public final VideoBean createFromParcel(Parcel parcel) {
        return new VideoBean(parcel);
    }

    @Override
    public final VideoBean[] newArray(int size) {
        return new VideoBean[size];
    }

}
