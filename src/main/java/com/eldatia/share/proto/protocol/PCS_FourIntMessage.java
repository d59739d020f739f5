/*
 * Receive-only packet: unmarshall reads four 4-byte ints in the order code, seqId, status, extra.
 * size returns 0 and marshall returns null, so the packet cannot be written to a buffer.
 */
package com.eldatia.share.proto.protocol;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class PCS_FourIntMessage implements Packet {
    public int code;
    public int extra;
    public int seqId;
    public int status;

    @Override
    public final int size() {
        return 0;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        return null;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        this.code = in.getInt();
        this.seqId = in.getInt();
        this.status = in.getInt();
        this.extra = in.getInt();
    }

    @Override
    public final int uri() {
        return 846109;
    }

    /**
     * Uses the seqId that unmarshall reads second from the buffer.
     */
    @Override
    public final int seq() {
        return this.seqId;
    }

    @Override
    public final void setSeq(int seq) {
        this.seqId = seq;
    }
}
