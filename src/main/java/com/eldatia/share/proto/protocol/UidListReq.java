/*
 * Encodes and decodes a request that carries an app id, a sequence number, a count and a list of
 * long uids. size, marshall and unmarshall all use the order appId, seqId, count, then the list.
 */
package com.eldatia.share.proto.protocol;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class UidListReq implements Packet {
    public int appId;
    public int seqId;
    public List<Long> uidList = new ArrayList();
    /**
     * count is its own wire field, written before the list and not derived from uidList.size(), so
     * the caller sets both.
     */
    public int count;

    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        this.appId = byteBuffer.getInt();
        this.seqId = byteBuffer.getInt();
        this.count = byteBuffer.getInt();
        ProtoSerializer.unmarshallCollection(byteBuffer, this.uidList, Long.class);
    }

    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.appId);
        byteBuffer.putInt(this.seqId);
        byteBuffer.putInt(this.count);
        ProtoSerializer.marshall(byteBuffer, this.uidList, Long.class);
        return byteBuffer;
    }

    public final int size() {
        // 12 bytes for the three ints, plus the serializer size of the uid list.
        return (12 + ProtoSerializer.calcMarshallSize(this.uidList));
    }

    public final int uri() {
        return 1835037;
    }

    public final int seq() {
        return this.seqId;
    }

    public final void setSeq(int seq) {
        this.seqId = seq;
    }
}
