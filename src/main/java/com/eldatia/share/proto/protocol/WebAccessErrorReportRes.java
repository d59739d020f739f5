/*
 * Eight-byte reply of seqId followed by resCode, read back in the same order with underflow
 * rethrown as InvalidProtocolData.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class WebAccessErrorReportRes implements Packet {
    public int resCode;
    public int seqId;

    public final int uri() {
        return 1041291;
    }

    public final int seq() {
        return this.seqId;
    }

    public final void setSeq(int seqId) {
        this.seqId = seqId;
    }

    public final int size() {
        // seqId and resCode at 4 bytes each: 8.
        return 8;
    }

    public final String toString() {
        // Shows both fields in wire order.
        return "PCS_WebAccessErrorReportRes{seqId=" + this.seqId + ",resCode=" + this.resCode + "}";
    }

    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.seqId);
        byteBuffer.putInt(this.resCode);
        return byteBuffer;
    }

    /**
     * If fewer than eight bytes remain, getInt throws BufferUnderflowException, which is turned
     * into InvalidProtocolData.
     */
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.seqId = byteBuffer.getInt();
            this.resCode = byteBuffer.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
