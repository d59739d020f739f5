/*
 * Rebuilds a KKUserInfo from a Parcel by reading an int version and then a HashMap into
 * user_column_value, in that order. The writing side must use the same order for the values to
 * line up.
 */
package com.eldatia.share.proto.user;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

final class KKUserInfoCreator implements Parcelable.Creator {

  @Override public Object createFromParcel(Parcel source) {
    KKUserInfo info = new KKUserInfo();
    info.version = source.readInt();
    info.user_column_value = source.readHashMap(HashMap.class.getClassLoader());
    return info;
  }

  @Override public Object[] newArray(int size) {
    // Gives the Parcel framework a correctly typed KKUserInfo array.
    return new KKUserInfo[size];
  }
}
