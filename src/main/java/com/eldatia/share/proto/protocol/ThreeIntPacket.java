/*
 * Fixed 12-byte packet of appId, uid and seqId, in that order, with uid placed before seqId.
 * unmarshall reads the same order. On a short buffer it prints the underflow's stack trace and
 * then rethrows the error as InvalidProtocolData.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class ThreeIntPacket implements Packet {
    public int appId;
    public int seqId;
    public int uid;

    @Override
    public final int uri() {
        return 520989;
    }

    @Override
    public final int seq() {
        return this.seqId;
    }

    @Override
    public final void setSeq(int seq) {
        this.seqId = seq;
    }

    @Override
    public final int size() {
        return 12;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        // Writing uid second puts seqId in the last 4 bytes, at offset 8.
        out.putInt(this.uid);
        out.putInt(this.seqId);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.uid = in.getInt();
            this.seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
