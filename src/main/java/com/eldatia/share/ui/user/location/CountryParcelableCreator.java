/*
 * Rebuilds Country objects from a Parcel through the Country(Parcel) constructor and creates
 * Country-typed arrays, as Android's Parcelable unmarshalling expects.
 */
package com.eldatia.share.ui.user.location;

import android.os.Parcel;
import android.os.Parcelable;

final class CountryParcelableCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new Country(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Country[size];
    }
}
