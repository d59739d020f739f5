/*
 * Builds a plain MediaBean from a Parcel through its Parcel constructor, and makes MediaBean
 * arrays for the Parcelable framework.
 */
package com.eldatia.share.ui.user.profile.album;

import android.os.Parcel;
import android.os.Parcelable;

final class MediaBeanCreator implements Parcelable.Creator<MediaBean> {
    @Override
    public MediaBean createFromParcel(Parcel in) {
        return new MediaBean(in);
    }

    @Override
    public MediaBean[] newArray(int size) {
        return new MediaBean[size];
    }
}
