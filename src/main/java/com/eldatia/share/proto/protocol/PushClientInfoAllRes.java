/*
 * Decodes the acknowledgement of a client info report: a sequence number followed by a result
 * code, eight bytes in all. Sending it is not supported, so marshall and size throw
 * UnsupportedOperationException.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class PushClientInfoAllRes implements Packet {
    public int seqId;
    public int resCode;

    public final int uri() {
        return 1857565;
    }

    public final int seq() {
        return this.seqId;
    }

    public final void setSeq(int seq) {
        this.seqId = seq;
    }

    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            // seqId comes first, and this reply carries no appId at all. A buffer under 8 bytes
            // becomes InvalidProtocolData.
            this.seqId = byteBuffer.getInt();
            this.resCode = byteBuffer.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public final ByteBuffer marshall(ByteBuffer byteBuffer) throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    public final int size() throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    public final String toString() {
        return "PCS_PushClientInfoAllRes{seqId=" + this.seqId + ", resCode=" + this.resCode + '}';
    }
}
