/*
 * Incoming reply to a post submission. unmarshall reads uid, seqId, the new post id, a result byte
 * and then an error message string through ProtoSerializer. It is decode-only, so size and
 * marshall throw.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class PublishPostRes implements Packet {
    public int uid;
    public int seqId;
    public long postId;
    public byte resCode;
    public String errorMsg;

    @Override
    public int uri() {
        return 823325;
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
        // The fixed 17 bytes come first and the string after them. A BufferUnderflowException from
        // any of these reads is rethrown as InvalidProtocolData.
        try {
            uid = in.getInt();
            seqId = in.getInt();
            postId = in.getLong();
            resCode = in.get();
            errorMsg = ProtoSerializer.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // errorMsg is not included in this text.
        StringBuilder builder = new StringBuilder();
        builder.append(" uid: ").append(uid);
        builder.append(" seqId: ").append(seqId);
        builder.append(" postId: ").append(postId);
        builder.append(" resCode: ").append(resCode);
        return builder.toString();
    }
}
