/*
 * Wraps a UserInfoStruct with where it came from and when it was stored, and can be written to a
 * Parcel. writeToParcel and the Parcel constructor must keep the same field order: struct, then
 * time, then type. CREATOR builds instances through UserStructLocalInfoCreator.
 */
package com.eldatia.share.ui.user.profile;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.share.proto.UserInfoStruct;

/**
 * Model class used to represent cache objects for {@link UserInfoStruct}.
 */
public class UserStructLocalInfo implements Parcelable {
    /**
     * Cache type in db
     */
    public static final byte CACHE_TYPE_DB = 1;
    /**
     * Cache type in network
     */
    public static final byte CACHE_TYPE_NET = 10;
    public UserInfoStruct mUserInfo;
    /**
     * Compared by UserStructLocalInfoCache.putCached, where a higher value wins, so network (10)
     * beats database (1).
     */
    public byte cacheType;
    /**
     * Milliseconds since the epoch when the data was obtained; loadFromDb measures staleness from
     * it.
     */
    public long cacheInitTime;
    public UserStructLocalInfo() { }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mUserInfo, flags);
        dest.writeLong(cacheInitTime);
        dest.writeByte(cacheType);
    }

    protected UserStructLocalInfo(Parcel in) {
        mUserInfo = in.readParcelable(UserInfoStruct.class.getClassLoader());
        cacheInitTime = in.readLong();
        cacheType = in.readByte();
    }

    public static final Creator<UserStructLocalInfo> CREATOR = new UserStructLocalInfoCreator();
}
