/*
 * Incoming reply packet decoded by unmarshall from a 21-byte body of uid, seqId, likeId and a
 * result byte. It is only read, so size and marshall throw UnsupportedOperationException.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class GetObjByVideoPostIdRes implements Packet {

    public int uid;
    public int seqId;
    public long likeId;
    public byte resCode;

    @Override
    public int uri() {
        return 1810973;
    }

    @Override
    public void setSeq(int seq) {
        seqId = seq;
    }

    @Override
    public int seq() {
        return seqId;
    }

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Reads run in sequence from the buffer's current position and consume 4+4+8+1 = 21 bytes.
        // With fewer bytes remaining the underflow is rethrown as InvalidProtocolData, and fields
        // read before it stay assigned.
        try {
            uid = in.getInt();
            seqId = in.getInt();
            likeId = in.getLong();
            resCode = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_KKGetObjByVideoPostIdRes{" +
                "uid=" + uid +
                ", seqId=" + seqId +
                ", likeId=" + likeId +
                ", resCode=" + resCode +
                '}';
    }
}
