/*
 * Parcelable creator that rebuilds an IntegerList from a Parcel and allocates IntegerList arrays
 * of a given size.
 */
package com.eldatia.share.proto.setting;

import android.os.Parcel;
import android.os.Parcelable;

final class IntegerListCreator implements Parcelable.Creator {
    IntegerListCreator() {
    }

    public final Object createFromParcel(Parcel in) {
        return new IntegerList(in);
    }

    public final Object[] newArray(int size) {
        return new IntegerList[size];
    }
}
