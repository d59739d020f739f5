/*
 * Fixed 8-byte packet carrying uid and then seqId, both as 4-byte ints; marshall and unmarshall
 * use the same order.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class GetUnreadNotifyCountReq implements Packet {
    public int uid;
    public int seqId;

    @Override
    public final int uri() {
        return 822045;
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
        // 8 = uid 4 + seqId 4.
        return 8;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.uid);
        bb.putInt(this.seqId);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            this.uid = bb.getInt();
            this.seqId = bb.getInt();
        } catch (BufferUnderflowException e) {
            // Fewer than 8 readable bytes surfaces as InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        // Masking with 4294967295L prints both ints as unsigned, so a uid of -2 shows as
        // 4294967294.
        return "PCS_SNSGetUnreadNotifyCountReq uid = " + (((long) this.uid) & 4294967295L) + " seqid = " + (((long) this.seqId) & 4294967295L);
    }
}
