/*
 * Packet whose byte layout matches AppDetailInfo field for field: six ints, the locInfo, ua and
 * referer strings, errorCode, then deviceId and extra. It returns its own uri constant. Reading
 * and writing walk the same sequence, and size counts exactly what marshall writes.
 */
package com.eldatia.share.proto.protocol;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class AttributeInfo implements Packet {
    public int appId;
    public int errorCode;
    public String extra;
    public int flags;
    public int osType;
    public int seqId;
    public int uid;
    public String deviceId;
    public String locInfo;
    public String referer;
    public String ua;
    public int version;

    public final int size() {
        // 28 is seven ints at 4 bytes each (appId, seqId, uid, osType, version, flags, errorCode);
        // each of the five strings adds its ProtoSerializer size.
        return (((((28 + ProtoSerializer.calcMarshallSize(this.locInfo)) + ProtoSerializer.calcMarshallSize(this.ua)) + ProtoSerializer.calcMarshallSize(this.referer)) + ProtoSerializer.calcMarshallSize(this.deviceId)) + ProtoSerializer.calcMarshallSize(this.extra));
    }

    public final int uri() {
        return 765981;
    }

    public final int seq() {
        return this.seqId;
    }

    public final void setSeq(int seqId) {
        this.seqId = seqId;
    }

    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.appId);
        byteBuffer.putInt(this.seqId);
        byteBuffer.putInt(this.uid);
        byteBuffer.putInt(this.osType);
        byteBuffer.putInt(this.version);
        byteBuffer.putInt(this.flags);
        ProtoSerializer.marshall(byteBuffer, this.locInfo);
        ProtoSerializer.marshall(byteBuffer, this.ua);
        ProtoSerializer.marshall(byteBuffer, this.referer);
        // errorCode sits between the strings rather than with the leading ints, so keep marshall
        // and unmarshall in step if it moves.
        byteBuffer.putInt(this.errorCode);
        ProtoSerializer.marshall(byteBuffer, this.deviceId);
        ProtoSerializer.marshall(byteBuffer, this.extra);
        return byteBuffer;
    }

    /**
     * There is no catch here, so an underflow propagates as BufferUnderflowException, not
     * InvalidProtocolData.
     */
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        this.appId = byteBuffer.getInt();
        this.seqId = byteBuffer.getInt();
        this.uid = byteBuffer.getInt();
        this.osType = byteBuffer.getInt();
        this.version = byteBuffer.getInt();
        this.flags = byteBuffer.getInt();
        this.locInfo = ProtoSerializer.unMarshallString(byteBuffer);
        this.ua = ProtoSerializer.unMarshallString(byteBuffer);
        this.referer = ProtoSerializer.unMarshallString(byteBuffer);
        this.errorCode = byteBuffer.getInt();
        this.deviceId = ProtoSerializer.unMarshallString(byteBuffer);
        this.extra = ProtoSerializer.unMarshallString(byteBuffer);
    }

    /**
     * Only extra is printed; the ids and the other strings are left out.
     */
    public final String toString() {
        return "attr: " + this.extra;
    }
}
