/*
 * Incoming reply to a play notification, decoded from uid, seqId, video id and an int result code.
 * size and marshall throw because the packet is only read.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class PlayNotifyRes implements Packet {

    public int uid;
    public int seqId;
    public long videoId;
    public int resCode;

    @Override
    public int uri() {
        return 838941;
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
        // Consumes 4+4+8+4 = 20 bytes, with the result code read as a 4-byte int rather than a
        // single byte. A shorter buffer is rethrown as InvalidProtocolData.
        try {
            uid = in.getInt();
            seqId = in.getInt();
            videoId = in.getLong();
            resCode = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_KKPlayNotifyRes{" +
                "m_uId=" + (uid & 0xffffffffL) +
                ", seqId=" + seqId +
                ", m_uPlayVideoId=" + videoId +
                ", m_uRet=" + resCode +
                '}';
    }
}
