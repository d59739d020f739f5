/*
 * Rebuilds a Result field by field from a Parcel and allocates typed Result arrays on request.
 */
package com.eldatia.share.proto.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        Result result = new Result();
        // Values are read with readValue in the order type, resultCode, errorMsg and then cast.
        // The writer must use writeValue in that same order with those types, or the casts throw
        // ClassCastException.
        result.type = (Short)parcel.readValue(ClassLoader.getSystemClassLoader());
        result.resultCode = (Short)parcel.readValue(ClassLoader.getSystemClassLoader());
        result.errorMsg = (String)parcel.readValue(ClassLoader.getSystemClassLoader());
        return result;
    }

    @Override
    public final Object[] newArray(int size) {
        return new Result[size];
    }
}
