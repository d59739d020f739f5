/*
 * Request that carries three ints (appId, seqId, uid) followed by a list of Integer uids
 * serialized through ProtoSerializer. marshall and unmarshall use that same order. size adds 12
 * bytes for the three ints to calcMarshallSize of the list to report the body length.
 */
package com.eldatia.share.proto.protocol;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class FollowUidListReq implements Packet {
    public int appId;
    public int seqId;
    public int uid;
    /**
     * Starts empty; marshall writes it as Integer elements after the three fixed ints.
     */
    public List<Integer> uidList = new ArrayList();

    @Override
    public final int uri() {
        return 847389;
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
        return ((0 + 4) + 4) + 4 + ProtoSerializer.calcMarshallSize(this.uidList);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.putInt(this.uid);
        ProtoSerializer.marshall(out, this.uidList, Integer.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        this.appId = in.getInt();
        this.seqId = in.getInt();
        this.uid = in.getInt();
        ProtoSerializer.unmarshallCollection(in, this.uidList, Integer.class);
    }
}
