/*
 * Request with the same layout of an app id, a sequence number, the caller's uid and a peer uid
 * list, written and read in that order; size counts 12 fixed bytes plus the serializer's size for
 * the list.
 */
package com.eldatia.share.proto.protocol;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class PeerUidsReq implements Packet {
    public int appId;
    public int seqId;
    public int myUid;
    public List<Integer> peerUids = new ArrayList<>();

    @Override
    public int size() {
        return 12 + ProtoSerializer.calcMarshallSize(peerUids);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(myUid);
        ProtoSerializer.marshall(out, peerUids, Integer.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A buffer shorter than the fixed 12 bytes, or one that ends inside the list, fails with
        // an uncaught BufferUnderflowException rather than InvalidProtocolData.
        appId = in.getInt();
        seqId = in.getInt();
        myUid = in.getInt();
        ProtoSerializer.unmarshallCollection(in, peerUids, Integer.class);
    }

    @Override
    public int uri() {
        return 0xCE81D;
    }

    @Override
    public int seq() {
        return seqId;
    }

    @Override
    public void setSeq(int value) {
        this.seqId = value;
    }
}
