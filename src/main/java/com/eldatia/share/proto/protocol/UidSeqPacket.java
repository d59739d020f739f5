/*
 * Fixed 16-byte packet of app id, sequence number and a long uid, encoded and decoded in that
 * order. A short buffer on decode becomes InvalidProtocolData.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class UidSeqPacket implements Packet {
    public int appId;
    public long uid;
    public int seqId;

    @Override
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.appId = byteBuffer.getInt();
            this.seqId = byteBuffer.getInt();
            this.uid = byteBuffer.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.appId);
        byteBuffer.putInt(this.seqId);
        byteBuffer.putLong(this.uid);
        return byteBuffer;
    }

    @Override
    public final int size() {
        // 4 + 4 + 8 bytes, correct only while marshall writes exactly these three fields.
        return 16;
    }

    @Override
    public final int uri() {
        return 821533;
    }

    @Override
    public final int seq() {
        return this.seqId;
    }

    @Override
    public final void setSeq(int seq) {
        this.seqId = seq;
    }
}
