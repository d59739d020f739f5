/*
 * Inbound reply made of four ints (appId, seqId, uid, type) decoded in declaration order; size
 * reports those 16 bytes.
 */
package com.eldatia.share.proto.protocol;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class UidTypeRes implements Packet {
    public int appId;
    public int seqId;
    public int uid;
    public int type;

    public int uri() {
        return 0xF801D;
    }

    public int seq() {
        return seqId;
    }

    public void setSeq(int value) {
        this.seqId = value;
    }

    @Override
    public int size() {
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        return null;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A buffer with fewer than 16 bytes throws BufferUnderflowException straight to the
        // caller, leaving any fields read so far updated.
        appId = in.getInt();
        seqId = in.getInt();
        uid = in.getInt();
        type = in.getInt();
    }

    public String toString() {
        // uid is masked to a long so that it prints unsigned; for example, -2 shows as 4294967294.
        return "uid:" + (uid & 0xFFFFFFFFL) + " seqId:" + seqId + " type:" + type;
    }
}
