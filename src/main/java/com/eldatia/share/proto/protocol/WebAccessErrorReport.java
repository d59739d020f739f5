/*
 * Packet with five ints, locInfo and url strings, then typeId and errorCode ints. marshall and
 * unmarshall share that sequence, and size counts the same bytes. A buffer underflow while reading
 * becomes InvalidProtocolData, and toString prints every field.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class WebAccessErrorReport implements Packet {
    public int appId;
    public int errorCode;
    public String locInfo;
    /**
     * Defaults to 3 for newly built instances; unmarshall overwrites it with the value read.
     */
    public int osType = 3;
    public int seqId;
    /**
     * Starts at 0 and is sent as is unless it is set; unmarshall replaces it.
     */
    public int typeId = 0;
    public int uid;
    public String url;
    public int version;

    public final int uri() {
        return 1041035;
    }

    public final int seq() {
        return this.seqId;
    }

    public final void setSeq(int seqId) {
        this.seqId = seqId;
    }

    public final int size() {
        // 28 is seven ints at 4 bytes each: appId, seqId, uid, osType, version, typeId and
        // errorCode; locInfo and url add their ProtoSerializer sizes.
        return (((28 + ProtoSerializer.calcMarshallSize(this.locInfo)) + ProtoSerializer.calcMarshallSize(this.url)));
    }

    public final String toString() {
        return "PCS_WebAccessErrorReport{appid=" + this.appId + ",seqId=" + this.seqId + ",uid=" + this.uid + ",ostype=" + this.osType + ",version=" + this.version + ",locInfo=" + this.locInfo + ",url=" + this.url + ",type_id=" + this.typeId + ",errorCode=" + this.errorCode + "}";
    }

    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.appId);
        byteBuffer.putInt(this.seqId);
        byteBuffer.putInt(this.uid);
        byteBuffer.putInt(this.osType);
        byteBuffer.putInt(this.version);
        ProtoSerializer.marshall(byteBuffer, this.locInfo);
        ProtoSerializer.marshall(byteBuffer, this.url);
        // typeId and errorCode come after the two strings, so their position shifts with the
        // strings' encoded lengths.
        byteBuffer.putInt(this.typeId);
        byteBuffer.putInt(this.errorCode);
        return byteBuffer;
    }

    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.appId = byteBuffer.getInt();
            this.seqId = byteBuffer.getInt();
            this.uid = byteBuffer.getInt();
            this.osType = byteBuffer.getInt();
            this.version = byteBuffer.getInt();
            this.locInfo = ProtoSerializer.unMarshallString(byteBuffer);
            this.url = ProtoSerializer.unMarshallString(byteBuffer);
            this.typeId = byteBuffer.getInt();
            this.errorCode = byteBuffer.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
