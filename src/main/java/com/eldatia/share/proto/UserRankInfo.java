/*
 * Carries one ranking entry (uid, rank, a long value, a nickname and an icon) that unmarshall
 * fills from a protocol ByteBuffer and that passes between Android components as a Parcelable.
 */
package com.eldatia.share.proto;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

public class UserRankInfo implements Parcelable,Marshallable {
    public int uid;
    public int rank;
    public long value;
    public String nickName;
    public String headIcon;

    @Override
    public int size() {
        return 0;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        return null;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Reads in a fixed wire order: two 4-byte ints, one 8-byte long, then two strings through
        // ProtoSerializer. Byte order is whatever the caller has set on the buffer.
        uid = in.getInt();
        rank = in.getInt();
        value = in.getLong();
        nickName = ProtoSerializer.unMarshallString(in);
        headIcon = ProtoSerializer.unMarshallString(in);
    }

    public UserRankInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeInt(rank);
        dest.writeLong(value);
        dest.writeString(nickName);
        dest.writeString(headIcon);
    }

    /**
     * Reads the same five fields in the order writeToParcel writes them.
     */
    protected UserRankInfo(Parcel in) {
        uid = in.readInt();
        rank = in.readInt();
        value = in.readLong();
        nickName = in.readString();
        headIcon = in.readString();
    }

    public static final Creator<UserRankInfo> CREATOR = new Creator<UserRankInfo>() {
        @Override
        public UserRankInfo createFromParcel(Parcel source) {
            return new UserRankInfo(source);
        }

        @Override
        public UserRankInfo[] newArray(int size) {
            return new UserRankInfo[size];
        }
    };
}
