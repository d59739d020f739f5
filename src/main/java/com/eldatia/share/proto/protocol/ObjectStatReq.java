/*
 * Send-only packet. It writes an object's type and ids, a list of long ids, a count, a timestamp
 * and a source byte. unmarshall throws.
 */
package com.eldatia.share.proto.protocol;

import java.nio.ByteBuffer;
import java.util.List;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class ObjectStatReq implements Packet {
    public long postId;
    public long objId;
    public byte objType;
    public List<Long> idList;
    public int uid;
    public int seqId;
    public int count;
    public long timestamp;
    /**
     * Stays 0 unless a caller sets it before marshall.
     */
    public byte source = (byte) 0;
    public final byte reserved = (byte) 0;

    @Override
    public final int uri() {
        return 824605;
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
        // 25 = uid 4 + seqId 4 + objType 1 + objId 8 + postId 8. The later terms are the zero byte
        // after the list (1), count (4), timestamp (8) and source (1).
        return (((((ProtoSerializer.calcMarshallSize(this.idList) + 25) + 1) + 4) + 8) + 1);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putInt(this.uid);
        buffer.putInt(this.seqId);
        buffer.put(this.objType);
        buffer.putLong(this.objId);
        buffer.putLong(this.postId);
        ProtoSerializer.marshall(buffer, this.idList, Long.class);
        // A constant zero byte sits between the id list and count, and it matches the lone 1
        // counted in size().
        buffer.put((byte) 0);
        buffer.putInt(this.count);
        buffer.putLong(this.timestamp);
        buffer.put(this.source);
        return buffer;
    }

    @Override
    public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        // objId and postId are printed masked to their low 32 bits, so a postId of 4294967296
        // prints as 0.
        return "uid:" + (((long) this.uid) & 4294967295L) + ", seqId:" + this.seqId + ", objType:" + ((int) this.objType) + ", objId:" + (this.objId & 4294967295L) + ", postId:" + (this.postId & 4294967295L);
    }
}
