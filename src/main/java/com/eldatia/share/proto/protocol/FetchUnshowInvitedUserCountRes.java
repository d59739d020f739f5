/*
 * Reply packet carrying a result code and a count in a fixed 12-byte body. marshall and unmarshall
 * use the same order (seqId, resCode, count), so a buffer written by one is read back field for
 * field by the other. seq and setSeq operate on the leading seqId.
 */
package com.eldatia.share.proto.protocol;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class FetchUnshowInvitedUserCountRes implements Packet {
    public int count;
    public int resCode;
    public int seqId;

    @Override
    public final int uri() {
        return 188445;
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
        // Three 4-byte ints: 3 × 4 = 12.
        return 12;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        out.putInt(this.resCode);
        out.putInt(this.count);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        this.seqId = in.getInt();
        this.resCode = in.getInt();
        this.count = in.getInt();
    }

    @Override
    public final String toString() {
        // seqId is left out, so only resCode and count appear in the log text.
        return "{resCode = " + this.resCode + ", count = " + this.count + '}';
    }
}
