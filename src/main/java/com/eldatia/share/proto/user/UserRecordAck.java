/*
 * Fixed 12-byte packet of three ints, appId, uid and seqNo, written and read in that order.
 */
package com.eldatia.share.proto.user;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class UserRecordAck implements Packet {
    public int appId;
    public int uid;
    public int seqNo;

    @Override
    public final int seq() {
        return seqNo;
    }

    @Override
    public final void setSeq(int seq) {
        seqNo = seq;
    }

    @Override
    public final int size() {
        return 4 + 4 + 4;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqNo);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // A buffer shorter than 12 bytes raises BufferUnderflowException on one of these
            // reads, and it is rethrown as InvalidProtocolData.
            appId = in.getInt();
            uid = in.getInt();
            seqNo = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final int uri() {
        return 0x0000CC1D;
    }
}
