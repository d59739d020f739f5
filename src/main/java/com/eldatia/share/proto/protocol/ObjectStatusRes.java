/*
 * Receive-only packet that reads uid, seqId, postId, objId and objType in that order, 25 bytes in
 * all. size and marshall throw.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class ObjectStatusRes implements Packet {
    public int uid;
    public int seqId;
    public long postId;
    public long objId;
    public byte objType;

    @Override
    public final int uri() {
        return 824861;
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
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            this.uid = bb.getInt();
            this.seqId = bb.getInt();
            // ObjectStatReq writes objId before postId, but this reply reads postId first; the
            // read order here must match the reply's layout, not the request's.
            this.postId = bb.getLong();
            this.objId = bb.getLong();
            this.objType = bb.get();
        } catch (BufferUnderflowException e) {
            // A short buffer surfaces as InvalidProtocolData, and fields read before the underflow
            // keep their new values.
            throw new InvalidProtocolData(e);
        }
    }
}
