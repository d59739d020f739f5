/*
 * Rebuilds UserRegisterInfo objects from a Parcel through their Parcel constructor and creates
 * typed arrays of them; UserRegisterInfo.CREATOR holds one instance.
 */
package com.eldatia.share.ui.user.loginregister.beans;

import android.os.Parcel;
import android.os.Parcelable;

final class UserRegisterInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel in) {
        return new UserRegisterInfo(in);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new UserRegisterInfo[size];
    }
}
