/*
 * Request packet with a fixed 8-byte body. marshall writes seqId and then uid as two ints, and
 * unmarshall reads them back in the same order. seq and setSeq work on that same seqId field,
 * which is the first field serialized.
 */
package com.eldatia.share.proto.protocol;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class FetchUnshowInvitedUserCountReq implements Packet {
    public int seqId;
    public int uid;

    @Override
    public final int uri() {
        return 188189;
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
        // Two 4-byte ints: 4 + 4 = 8, matching what marshall writes.
        return 8;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        out.putInt(this.uid);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        this.seqId = in.getInt();
        this.uid = in.getInt();
    }

    @Override
    public final String toString() {
        return "PCS_FetchUnshowInvitedUserCountReq{seqId=" + this.seqId + ", uid=" + this.uid + '}';
    }
}
