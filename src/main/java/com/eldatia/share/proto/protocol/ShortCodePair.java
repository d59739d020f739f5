/*
 * Six-byte packet of a short code followed by seqId; unmarshall reads the same order and rethrows
 * underflow as InvalidProtocolData.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class ShortCodePair implements Packet {
    public short code;
    public int seqId;

    public final int uri() {
        return 137245;
    }

    public final int seq() {
        return this.seqId;
    }

    public final void setSeq(int seqId) {
        this.seqId = seqId;
    }

    public final int size() {
        // 2 bytes for the short plus 4 for the int: 6.
        return 6;
    }

    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        // code precedes seqId on the wire, so the short must be read first.
        byteBuffer.putShort(this.code);
        byteBuffer.putInt(this.seqId);
        return byteBuffer;
    }

    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.code = byteBuffer.getShort();
            this.seqId = byteBuffer.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
