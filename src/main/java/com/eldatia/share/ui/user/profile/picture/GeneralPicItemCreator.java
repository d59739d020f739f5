/*
 * Parcelable creator that rebuilds GeneralPicItem through its Parcel constructor and allocates
 * correctly typed arrays when a list of them is unparcelled.
 */
package com.eldatia.share.ui.user.profile.picture;

import android.os.Parcel;
import android.os.Parcelable;

final class GeneralPicItemCreator implements Parcelable.Creator {
   @Override
    public final Object createFromParcel(Parcel source) {
        return new GeneralPicItem(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GeneralPicItem[size];
    }
}
