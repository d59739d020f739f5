/*
 * Reply packet with URI 770333, laid out as appId, uid, seqId as 4-byte ints followed by a 2-byte
 * resCode. size() is the fixed total of that layout and must change together with marshall and
 * unmarshall, which share one field order. A short buffer while decoding is rethrown as
 * InvalidProtocolData. toString shows only seqId and resCode.
 */
package com.eldatia.share.proto.user;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class UserSeqResult implements Packet {
    public int appId;
    public short resCode;
    public int seqId;
    public int uid;

    @Override // sg.bigo.svcapi.Packet
    public final int uri() {
        return 770333;
    }

    @Override // sg.bigo.svcapi.Packet
    public final int seq() {
        return this.seqId;
    }

    @Override // sg.bigo.svcapi.Packet
    public final void setSeq(int seq) {
        this.seqId = seq;
    }

    @Override // sg.bigo.svcapi.Packet
    public final int size() {
        // 3 ints × 4 bytes + 1 short × 2 bytes = 14, exactly what marshall writes.
        return 14;
    }

    @Override // sg.bigo.svcapi.Packet
    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.appId);
        byteBuffer.putInt(this.uid);
        byteBuffer.putInt(this.seqId);
        byteBuffer.putShort(this.resCode);
        return byteBuffer;
    }

    @Override // sg.bigo.svcapi.Packet
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.appId = byteBuffer.getInt();
            this.uid = byteBuffer.getInt();
            this.seqId = byteBuffer.getInt();
            this.resCode = byteBuffer.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        // resCode is a signed short, so a wire value of 0xFFFF prints as -1.
        return "seqId:" + this.seqId + " resCode:" + ((int) this.resCode);
    }
}
