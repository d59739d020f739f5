/*
 * Carries one string payload after appId, seqId and an int named extra, and encodes and decodes
 * them in that same order. size() counts 12 bytes for the three ints plus the string's serialized
 * size.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final  class StringPayloadReq implements Packet {
    /**
     * Static and returned by uri() for every instance.
     */
    public static int URI_CODE = 1308189;
    public String content;
    public int extra;
    public int appId;
    public int seqId;

    @Override // sg.bigo.svcapi.Packet
    public final int size() {
        return ProtoSerializer.calcMarshallSize(this.content) + 12;
    }

    @Override // sg.bigo.svcapi.Packet
    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.appId);
        byteBuffer.putInt(this.seqId);
        byteBuffer.putInt(this.extra);
        ProtoSerializer.marshall(byteBuffer, this.content);
        return byteBuffer;
    }

    /**
     * Any underflow while reading the ints or the string is reported as InvalidProtocolData.
     */
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.appId = byteBuffer.getInt();
            this.seqId = byteBuffer.getInt();
            this.extra = byteBuffer.getInt();
            this.content = ProtoSerializer.unMarshallString(byteBuffer);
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
