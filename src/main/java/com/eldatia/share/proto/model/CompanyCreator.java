/*
 * Rebuilds Company objects from a Parcel by passing the parcel to Company's constructor, and
 * allocates typed Company arrays.
 */
package com.eldatia.share.proto.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CompanyCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Company(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Company[size];
    }
}
