/*
 * Parcelable creator that rebuilds LoginForwardInterseptor from a parcel through its Parcel
 * constructor and makes typed arrays of it.
 */
package com.eldatia.share.account;

import android.os.Parcel;
import android.os.Parcelable;

final class LoginForwardCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) { return new LoginForwardInterseptor(in); }

    @Override
    public final Object[] newArray(int size) { return new LoginForwardInterseptor[size]; }
}
