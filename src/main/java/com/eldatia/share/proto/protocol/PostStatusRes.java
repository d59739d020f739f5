/*
 * Incoming status reply for one post, decoded from uid, seqId, post id and a result byte. size and
 * marshall throw, and there is no text form beyond the default.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class PostStatusRes implements Packet {

    public int uid;
    public int seqId;
    public long postId;
    public byte resCode;

    @Override
    public int uri() {
        return 824349;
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
        // Consumes 4+4+8+1 = 17 bytes. A shorter buffer raises InvalidProtocolData, and fields
        // read before the failure stay set.
        try {
            uid = in.getInt();
            seqId = in.getInt();
            postId = in.getLong();
            resCode = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
