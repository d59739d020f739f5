/*
 * Incoming reply to a comment submission. unmarshall reads uid, seqId, the comment id and a result
 * byte, 21 bytes in total. Only decoding is supported, so size and marshall throw.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class PublishCommentRes implements Packet {
    public int uid;
    public int seqId;
    public long commentId;
    public byte resCode;

    @Override
    public int uri() {
        return 823837;
    }

    @Override
    public int seq() {
        return seqId;
    }

    @Override
    public void setSeq(int seq) {
        seqId = seq;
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
        // Fields are assigned as they are read. An underflow partway through leaves the earlier
        // fields set before InvalidProtocolData is thrown.
        try {
            uid = in.getInt();
            seqId = in.getInt();
            commentId = in.getLong();
            resCode = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_KKPublishCommentRes{" +
                "uid=" + (uid & 0xffffffffL) +
                ", seqId=" + seqId +
                ", comment_id=" + commentId +
                ", resCode=" + resCode +
                '}';
    }
}
