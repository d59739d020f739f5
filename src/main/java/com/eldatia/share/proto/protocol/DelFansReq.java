/*
 * Request that names a caller uid and a list of peer uids, preceded by an app id and a sequence
 * number. marshall and unmarshall both use the order appId, seqId, myUid, peer list, and size
 * counts the same pieces.
 */
package com.eldatia.share.proto.protocol;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

//删除粉丝
public final class DelFansReq implements Packet {
    public int appId;
    public int seqId;
    public int myUid;
    public List<Integer> peerUids = new ArrayList<>();

    @Override
    public int size() {
        // 12 is the three fixed ints; the serializer counts the peer list, including any length
        // prefix it writes.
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
        // There is no underflow handling here, so a truncated buffer throws
        // BufferUnderflowException straight to the caller instead of InvalidProtocolData.
        appId = in.getInt();
        seqId = in.getInt();
        myUid = in.getInt();
        ProtoSerializer.unmarshallCollection(in, peerUids, Integer.class);
    }

    @Override
    public int uri() {
        return 0xD3B1D;
    }

    @Override
    public int seq() {
        return seqId;
    }

    @Override
    public void setSeq(int value) {
        this.seqId = value;
    }

    @Override
    public String toString() {
        return "PCS_DelFansReq{" +
                "appId=" + appId +
                ", seqId=" + seqId +
                ", myUid=" + myUid +
                ", peerUids=" + peerUids +
                '}';
    }
}
