/*
 * Packet carrying app, user and client details: six ints, then three length-prefixed strings
 * through ProtoSerializer, an errorCode int, and two more strings. marshall and unmarshall must
 * walk the same sequence. errorCode sits between referer and deviceId rather than beside the other
 * ints. size must add up to exactly the bytes marshall writes.
 */
package com.eldatia.share.proto.protocol;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class AppDetailInfo implements Packet {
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
        // 28 covers the seven ints (appId, seqId, uid, osType, version, flags, errorCode) at 4
        // bytes each; each string adds whatever ProtoSerializer.calcMarshallSize reports for it.
        return (((((28 + ProtoSerializer.calcMarshallSize(this.locInfo)) + ProtoSerializer.calcMarshallSize(this.ua)) + ProtoSerializer.calcMarshallSize(this.referer)) + ProtoSerializer.calcMarshallSize(this.deviceId)) + ProtoSerializer.calcMarshallSize(this.extra));
    }

    public final int uri() {
        return 764957;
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
        // errorCode is written after the three strings, so a reader must consume them first to
        // reach it.
        byteBuffer.putInt(this.errorCode);
        ProtoSerializer.marshall(byteBuffer, this.deviceId);
        ProtoSerializer.marshall(byteBuffer, this.extra);
        return byteBuffer;
    }

    /**
     * Nothing here catches BufferUnderflowException, so a truncated buffer surfaces as that
     * runtime exception rather than as InvalidProtocolData.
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
}
