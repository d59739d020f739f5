/*
 * Fixed-size packet of three ints and one byte, written and read in the order appId, resCode,
 * seqId, type; seq and setSeq expose seqId.
 */
package com.eldatia.share.proto.protocol;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class AckInfo implements Packet {
    public int appId;
    public int resCode;
    public int seqId;
    public byte type;

    public final int uri() {
        return 1020189;
    }

    public final int seq() {
        return this.seqId;
    }

    public final void setSeq(int seqId) {
        this.seqId = seqId;
    }

    /**
     * 4 bytes each for appId, resCode and seqId plus 1 for type: 3 × 4 + 1 = 13, matching what
     * marshall writes.
     */
    public final int size() {
        return 13;
    }

    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.appId);
        byteBuffer.putInt(this.resCode);
        byteBuffer.putInt(this.seqId);
        byteBuffer.put(this.type);
        return byteBuffer;
    }

    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        this.appId = byteBuffer.getInt();
        this.resCode = byteBuffer.getInt();
        this.seqId = byteBuffer.getInt();
        this.type = byteBuffer.get();
    }
}
