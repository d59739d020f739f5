/*
 * Request for the follow counts of several uids at once: appId, seqId, a one-byte option, an
 * 8-byte timestamp, and then myUidList through ProtoSerializer. marshall and unmarshall follow
 * that one order, and size adds the 17 fixed bytes to calcMarshallSize of the list. Unlike
 * GetFollowCountReq, the timestamp is written as stored, with no scaling.
 */
package com.eldatia.share.proto.protocol;

import java.nio.ByteBuffer;
import java.util.List;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class GetFollowsCountReq implements Packet {
    public int appId;
    /**
     * Declared without an initial list, so it stays null until assigned. size, marshall and
     * unmarshall all pass it to ProtoSerializer.
     */
    public List<Integer> myUidList;
    public byte option;
    public int seqId;
    public long timestamp;

    @Override
    public final int uri() {
        return 858909;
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
        // 4 + 4 + 1 + 8 = 17 fixed bytes ahead of the list.
        return (((0 + 4) + 4) + 1) + 8 + ProtoSerializer.calcMarshallSize(this.myUidList);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.put(this.option);
        out.putLong(this.timestamp);
        ProtoSerializer.marshall(out, this.myUidList, Integer.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        this.appId = in.getInt();
        this.seqId = in.getInt();
        this.option = in.get();
        this.timestamp = in.getLong();
        ProtoSerializer.unmarshallCollection(in, this.myUidList, Integer.class);
    }

    @Override
    public final String toString() {
        return "PCS_GetFollowsCountReq{appId=" + this.appId + ", seqId=" + this.seqId + ", option=" + this.option + ", timestamp=" + this.timestamp + ", myUidList=" + this.myUidList + '}';
    }
}
