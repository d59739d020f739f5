/*
 * Content-change event with two encodings: a binary form through ProtoSerializer and an Android
 * Parcel. Both use the same field order: id, type, op_type, uid, name, payload, postId, ownerId,
 * timestamp. Each reader must mirror its writer exactly. isAcceptType filters events by their type
 * byte.
 */
package com.eldatia.share.proto.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

public class PCS_KKContentChangeEvent implements Parcelable, Marshallable {
    public static final Creator<PCS_KKContentChangeEvent> CREATOR = new ContentChangeEventCreator();
    public static final int uri = 820509;
    public long id;
    public String name;
    public byte op_type;
    public int ownerId;
    public long postId;
    public String payload;
    public long timestamp;
    public byte type;
    public int uid;
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new event starts with non-null, empty name and payload.
     */
    public PCS_KKContentChangeEvent() {
        name = "";
        payload = "";
    }

    /**
     * Used when rebuilding from a Parcel; every field comes from readFromParcel.
     */
    PCS_KKContentChangeEvent(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Accepts type values 0 through 19 except 4; any other value, including negatives of the
     * signed byte, is rejected.
     */
    public boolean isAcceptType() {
        switch (type) {
            case (byte) 0:
            case (byte) 1:
            case (byte) 2:
            case (byte) 3:
            case (byte) 5:
            case (byte) 6:
            case (byte) 7:
            case (byte) 8:
            case (byte) 9:
            case (byte) 10:
            case (byte) 11:
            case (byte) 12:
            case (byte) 13:
            case (byte) 14:
            case (byte) 15:
            case (byte) 16:
            case (byte) 17:
            case (byte) 18:
            case (byte) 19:
                return true;
            default:
                return false;
        }
    }

    @Override
    public int size() {
        // The fixed part is 8 + 1 + 1 + 4 + 8 + 4 + 8 = 34 bytes (id, type, op_type, uid, postId,
        // ownerId, timestamp), plus the serialized lengths of name and payload. It must match what
        // marshall writes.
        return ((((((8 + 1) + 1) + 4) + ProtoSerializer.calcMarshallSize(name)) + ProtoSerializer.calcMarshallSize(payload)) + 8) + 4 + 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(id);
        out.put(type);
        out.put(op_type);
        out.putInt(uid);
        ProtoSerializer.marshall(out, name);
        ProtoSerializer.marshall(out, payload);
        out.putLong(postId);
        out.putInt(ownerId);
        out.putLong(timestamp);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        // A read past the end is rethrown as InvalidProtocolData; fields read before the failure
        // keep their new values.
        try {
            id = byteBuffer.getLong();
            type = byteBuffer.get();
            op_type = byteBuffer.get();
            uid = byteBuffer.getInt();
            name = ProtoSerializer.unMarshallString(byteBuffer);
            payload = ProtoSerializer.unMarshallString(byteBuffer);
            postId = byteBuffer.getLong();
            ownerId = byteBuffer.getInt();
            timestamp = byteBuffer.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(id);
        parcel.writeByte(type);
        parcel.writeByte(op_type);
        parcel.writeInt(uid);
        parcel.writeString(name);
        parcel.writeString(payload);
        parcel.writeLong(postId);
        parcel.writeInt(ownerId);
        parcel.writeLong(timestamp);
    }

    /**
     * The order must match writeToParcel. A string written as null reads back as null, unlike the
     * empty defaults of the public constructor.
     */
    public void readFromParcel(Parcel parcel) {
        id = parcel.readLong();
        type = parcel.readByte();
        op_type = parcel.readByte();
        uid = parcel.readInt();
        name = parcel.readString();
        payload = parcel.readString();
        postId = parcel.readLong();
        ownerId = parcel.readInt();
        timestamp = parcel.readLong();
    }

    @Override
    public String toString() {
        // Labels the name field as nickname in the output.
        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append("id:").append(id).append(" type:").append(type).append(" op_type:").append(op_type).append(" uid:").append(uid).append(" nickname:").append(name).append(" payload:").append(payload).append(" postId:").append(postId).append(" ownerId:").append(ownerId).append(" timestamp:").append(timestamp);
        return stringBuffer.toString();
    }
}
