/*
 * Fixed 17-byte packet of app id, sequence number, long uid and a boolean flag, with matching
 * encode and decode; a short buffer on decode becomes InvalidProtocolData.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class UidSeqFlagPacket implements Packet {
    public int appId;
    public long uid;
    public int seqId;
    public boolean enabled;

    @Override
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.appId = byteBuffer.getInt();
            this.seqId = byteBuffer.getInt();
            this.uid = byteBuffer.getLong();
            // Only the byte value 1 decodes as true; any other byte, such as 0 or 2, decodes as
            // false.
            this.enabled = byteBuffer.get() == (byte) 1;
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.appId);
        byteBuffer.putInt(this.seqId);
        byteBuffer.putLong(this.uid);
        // The flag goes out as 1 or 0, which unmarshall maps back to the same boolean.
        byteBuffer.put((byte) (this.enabled ? 1 : 0));
        return byteBuffer;
    }

    @Override
    public final int size() {
        // 4 (appId) + 4 (seqId) + 8 (uid) + 1 (flag) = 17, valid only while marshall writes
        // exactly these fields.
        return 17;
    }

    @Override
    public final int uri() {
        return 821789;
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
