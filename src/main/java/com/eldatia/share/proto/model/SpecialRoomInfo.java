/*
 * Describes one room. It is read from a protocol buffer in a fixed field order and written to an
 * Android Parcel in that same order, with the locked flag stored as a single byte last. The
 * Parcelable CREATOR is a separate SpecialRoomInfoCreator class. The class also implements
 * Serializable.
 */
package com.eldatia.share.proto.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

public class SpecialRoomInfo implements Parcelable, Serializable,Marshallable {

    public long roomId;
    public int sid; // room server id
    public int owner;    // owner uid
    public String roomName;
    public String title;
    public String subTitle;
    public int userCount; // user size
    public int timestamp;
    /**
     * Read and written as a raw byte rather than a boolean.
     */
    public byte isLocked;


    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // If the buffer ends early, the BufferUnderflowException is rethrown as
        // InvalidProtocolData, so callers see a short read as a protocol error. Fields read before
        // the failure keep their new values.
        try {
            this.roomId = in.getLong();
            this.sid = in.getInt();
            this.owner = in.getInt();
            this.roomName = ProtoSerializer.unMarshallString(in);
            this.title = ProtoSerializer.unMarshallString(in);
            this.subTitle = ProtoSerializer.unMarshallString(in);
            this.userCount = in.getInt();
            this.timestamp = in.getInt();
            this.isLocked = in.get();
        } catch(BufferUnderflowException bue){
            throw new InvalidProtocolData(bue);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here sets the parcel layout that the creator must read back.
        dest.writeLong(roomId);
        dest.writeInt(sid);
        dest.writeInt(owner);
        dest.writeString(roomName);
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeInt(userCount);
        dest.writeInt(timestamp);
        dest.writeByte(isLocked);
    }

    public static final Parcelable.Creator<SpecialRoomInfo> CREATOR = new SpecialRoomInfoCreator();
}
