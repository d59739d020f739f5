/*
 * Same eight-byte layout as ResCodeRes, seqId then resCode, under a different uri constant and
 * without a toString.
 */
package com.eldatia.share.proto.protocol;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class SeqResultPair implements Packet {
    public int resCode;
    public int seqId;

    public final int uri() {
        return 765213;
    }

    public final int seq() {
        return this.seqId;
    }

    public final void setSeq(int seqId) {
        this.seqId = seqId;
    }

    public final int size() {
        // seqId and resCode at 4 bytes each give 8.
        return 8;
    }

    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.seqId);
        byteBuffer.putInt(this.resCode);
        return byteBuffer;
    }

    /**
     * Reads in marshall's order; underflow is not caught here.
     */
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        this.seqId = byteBuffer.getInt();
        this.resCode = byteBuffer.getInt();
    }
}
