/*
 * Supplies UserStructLocalInfo.CREATOR: it rebuilds instances through the Parcel constructor,
 * which this class can reach from the same package, and makes typed arrays.
 */
package com.eldatia.share.ui.user.profile;

import android.os.Parcel;
import android.os.Parcelable;

final class UserStructLocalInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new UserStructLocalInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new UserStructLocalInfo[size];
    }
}
