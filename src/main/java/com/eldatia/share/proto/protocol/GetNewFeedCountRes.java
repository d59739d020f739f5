/*
 * Reply packet with uid, seqId, count and a success flag. unmarshall reads seqId, uid and count as
 * ints, then a single byte that becomes opRes. It wraps a buffer underflow in InvalidProtocolData.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class GetNewFeedCountRes implements Packet {
    public int count;
    public boolean opRes;
    public final String typeName = "PCS_GetNewFeedCountRes";
    public int uid;
    public int seqId;

    @Override
    public final int uri() {
        return 1805341;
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
        out.putInt(this.uid);
        out.putInt(this.seqId);
        out.putInt(this.count);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            this.uid = in.getInt();
            this.count = in.getInt();
            // Only the byte value 1 counts as true; 0, 2 or -1 all give false.
            this.opRes = in.get() == (byte) 1;
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        return "uid is " + this.uid + " seqid is " + this.seqId + " count is " + this.count + "opRes is " + this.opRes;
    }
}
