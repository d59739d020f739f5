/*
 * Receive-only reply holding two Integer-to-Integer maps after a header of appId, seqId, an option
 * byte and res. unmarshall reads the header and then fansCountMap followed by followCountMap,
 * while marshall throws UnsupportedOperationException. size reports the 13 header bytes plus the
 * serialized size of each map.
 */
package com.eldatia.share.proto.protocol;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class GetFollowsCountRes implements Packet {
    public int appId;
    public Map<Integer, Integer> fansCountMap = new HashMap();
    public Map<Integer, Integer> followCountMap = new HashMap();
    public byte option;
    public int res;
    public int seqId;

    @Override
    public final int uri() {
        return 859165;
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
        // 4 + 4 + 1 + 4 = 13 header bytes, then both maps.
        return ((((0 + 4) + 4) + 1) + 4 + ProtoSerializer.calcMarshallSize(this.fansCountMap)) + ProtoSerializer.calcMarshallSize(this.followCountMap);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        this.appId = in.getInt();
        this.seqId = in.getInt();
        this.option = in.get();
        this.res = in.getInt();
        ProtoSerializer.readMap(in, this.fansCountMap, Integer.class, Integer.class);
        // The order of the maps on the wire fixes their meaning: the first one read fills
        // fansCountMap, and the second fills followCountMap.
        ProtoSerializer.readMap(in, this.followCountMap, Integer.class, Integer.class);
    }

    @Override
    public final String toString() {
        return "PCS_GetFollowsCountRes{appId=" + this.appId + ", seqId=" + this.seqId + ", option=" + this.option + ", res=" + this.res + ", fansCountList=" + this.fansCountMap + ", followCountList=" + this.followCountMap + '}';
    }
}
