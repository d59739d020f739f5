/*
 * Rebuilds an AlbumBean from a Parcel through AlbumBean's Parcel constructor, and makes AlbumBean
 * arrays for the Parcelable framework.
 */
package com.eldatia.share.ui.user.profile.album;

import android.os.Parcel;
import android.os.Parcelable;

final class AlbumBeanCreator implements Parcelable.Creator<AlbumBean> {

    @Override
    public AlbumBean createFromParcel(Parcel in) {
        return new AlbumBean(in);
    }

    @Override
    public AlbumBean[] newArray(int size) {
        return new AlbumBean[size];
    }

}
