/*
 * Send-only request for user info. marshall writes myUid, appId and seqId as ints, then the
 * Integer uid list and the String attribute list; unmarshall throws UnsupportedOperationException.
 * Both lists start empty, so a request with nothing added is the 12-byte header followed by two
 * empty lists as ProtoSerializer encodes them.
 */
package com.eldatia.share.proto.protocol;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class GetKKUserInfoReq implements Packet {
    public int appId;
    public int myUid;
    public ArrayList<String> otherAttrList = new ArrayList();
    public int seqId;
    public ArrayList<Integer> uidList = new ArrayList();

    @Override
    public final int uri() {
        return 819229;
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
        // The 12 covers myUid, appId and seqId, at 4 bytes each.
        return ((12 + ProtoSerializer.calcMarshallSize(this.uidList)) + ProtoSerializer.calcMarshallSize(this.otherAttrList));
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        // The header order is myUid, appId, seqId, unlike the appId-first packets in this package.
        out.putInt(this.myUid);
        out.putInt(this.appId);
        out.putInt(this.seqId);
        ProtoSerializer.marshall(out, this.uidList, Integer.class);
        ProtoSerializer.marshall(out, this.otherAttrList, String.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        return "PCS_GetKKUserInfo{myUid=" + this.myUid + ", appId=" + this.appId + ", seqId=" + this.seqId + ", uids=" + this.uidList + ", otherAttr=" + this.otherAttrList + '}';
    }
}
