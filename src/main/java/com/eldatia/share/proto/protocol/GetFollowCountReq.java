/*
 * Request for follow counts. marshall writes appId, seqId, uid, a one-byte option and an 8-byte
 * time, for a 21-byte body. unmarshall reads the first four of those fields and wraps a
 * BufferUnderflowException from a short buffer in InvalidProtocolData.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class GetFollowCountReq implements Packet {
    public int appId;
    public byte option;
    public int seqId;
    public long time;
    public int uid;

    @Override
    public final int uri() {
        return 847901;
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
        // Three 4-byte ints, 1 option byte and 8 bytes for the long: 12 + 1 + 8 = 21.
        return 21;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.putInt(this.uid);
        out.put(this.option);
        // The stored time is scaled by 1000 on the way out, so time = 3 is sent as 3000. The field
        // itself is left unchanged.
        out.putLong(this.time * 1000);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.seqId = in.getInt();
            this.uid = in.getInt();
            this.option = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        return "PCS_GetFollowCountReq appId:" + this.appId + ",seqId:" + this.seqId + ",uid:" + this.uid + ", option:" + this.option + " time:" + this.time;
    }
}
