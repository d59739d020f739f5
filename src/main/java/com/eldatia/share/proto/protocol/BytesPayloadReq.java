/*
 * Carries an opaque byte payload tagged with appId, seqId, resCode and a short code, and both
 * encodes and decodes it in one fixed field order. size() must agree with marshall(). Its 14 fixed
 * bytes cover three 4-byte ints and one 2-byte short, and ProtoSerializer adds the length-prefixed
 * payload on top.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final  class BytesPayloadReq implements Packet {
    /**
     * Static and returned by uri(), so every instance reports the same message type.
     */
    public static int URI_CODE = 1308445;
    public byte[] payload;
    public short code;
    public int resCode;
    public int appId;
    public int seqId;

    @Override // sg.bigo.svcapi.Packet
    public final int size() {
        return ProtoSerializer.calcBytesSize(this.payload) + 14;
    }

    @Override // sg.bigo.svcapi.Packet
    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        // marshall writes the code field between resCode and the payload, matching size() and
        // what unmarshall reads.
        byteBuffer.putInt(this.appId);
        byteBuffer.putInt(this.seqId);
        byteBuffer.putInt(this.resCode);
        byteBuffer.putShort(this.code);
        ProtoSerializer.marshallBytes(byteBuffer, this.payload);
        return byteBuffer;
    }

    /**
     * Reads the fields in the same order marshall writes them. A buffer too short for any of them
     * surfaces as InvalidProtocolData rather than BufferUnderflowException.
     */
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.appId = byteBuffer.getInt();
            this.seqId = byteBuffer.getInt();
            this.resCode = byteBuffer.getInt();
            this.code = byteBuffer.getShort();
            this.payload = ProtoSerializer.unmarshallBytes(byteBuffer);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override // sg.bigo.svcapi.Packet
    public final int uri() {
        return URI_CODE;
    }

    @Override // sg.bigo.svcapi.Packet
    public final int seq() {
        return this.seqId;
    }

    @Override // sg.bigo.svcapi.Packet
    public final void setSeq(int seq) {
        this.seqId = seq;
    }

}
