/*
 * Parcelable creator for RecContext. createFromParcel fills a new instance through readFromParcel,
 * and newArray returns a typed RecContext array.
 */
package com.eldatia.share.proto.puller;

import android.os.Parcel;
import android.os.Parcelable;

final class RecContextCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        RecContext recContext = new RecContext();
        recContext.readFromParcel(parcel);
        return recContext;
    }

    @Override
    public final Object[] newArray(int size) {
        return new RecContext[size];
    }
}
