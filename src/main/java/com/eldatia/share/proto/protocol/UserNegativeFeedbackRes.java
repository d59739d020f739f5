/*
 * Reply packet of seqId then resCode, eight bytes in all; unmarshall reads them back in that order
 * and rethrows buffer underflow as InvalidProtocolData.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class UserNegativeFeedbackRes implements Packet {
    public int resCode;
    public int seqId;

    public final int uri() {
        return 1847581;
    }

    public final int seq() {
        return this.seqId;
    }

    public final void setSeq(int seqId) {
        this.seqId = seqId;
    }

    public final int size() {
        // Two ints at 4 bytes each: 8.
        return 8;
    }

    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        // seqId leads, matching the read order in unmarshall.
        byteBuffer.putInt(this.seqId);
        byteBuffer.putInt(this.resCode);
        return byteBuffer;
    }

    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.seqId = byteBuffer.getInt();
            this.resCode = byteBuffer.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public final String toString() {
        // Builds seqId and resCode into a brace-delimited string, with a trailing space before the
        // closing brace.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("PCS_UserNegativeFeedbackReq{").append("seqId = ").append(this.seqId).append(" ").append("resCode = ").append(this.resCode).append(" ");
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
