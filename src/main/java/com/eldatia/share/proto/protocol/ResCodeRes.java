/*
 * Eight-byte reply packet holding seqId then resCode, written and read in that order with no
 * underflow wrapping.
 */
package com.eldatia.share.proto.protocol;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class ResCodeRes implements Packet {
    public int resCode;
    public int seqId;

    public final int uri() {
        return 766237;
    }

    public final int seq() {
        return this.seqId;
    }

    public final void setSeq(int seqId) {
        this.seqId = seqId;
    }

    public final int size() {
        // Two ints: 2 × 4 = 8.
        return 8;
    }

    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.seqId);
        byteBuffer.putInt(this.resCode);
        return byteBuffer;
    }

    /**
     * A short buffer raises BufferUnderflowException directly, since nothing here catches it.
     */
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        this.seqId = byteBuffer.getInt();
        this.resCode = byteBuffer.getInt();
    }

    /**
     * Prints seqId and resCode only, with a leading space and no class name.
     */
    public final String toString() {
        return " seqId:" + this.seqId + " resCode:" + this.resCode;
    }
}
