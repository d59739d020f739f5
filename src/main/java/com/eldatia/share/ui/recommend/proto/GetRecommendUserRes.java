/*
 * Decodes the server's reply listing recommended users. unmarshall() reads four header ints, then
 * the scene string, then a collection of KKUserInfo records into userInfos. Because the object is
 * decode-only, size() and marshall() are not supported. seq() exposes the decoded seqId so the
 * reply can be matched to its request.
 */
package com.eldatia.share.ui.recommend.proto;

import com.eldatia.share.proto.user.KKUserInfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class GetRecommendUserRes implements Packet {
    public String scene;
    public int res;
    public int appId;
    public int seqId;
    public int myUid;
    /**
     * The list is created up front so unmarshallCollection has a list to fill, and toString() can
     * report a count even before any decoding.
     */
    public List<KKUserInfo> userInfos = new ArrayList();

    @Override
    public final int uri() {
        return 1542941;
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
    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            // The read order (myUid, seqId, appId, res, scene, users) must mirror the sender's
            // layout exactly, since every field is positional.
            this.myUid = byteBuffer.getInt();
            this.seqId = byteBuffer.getInt();
            this.appId = byteBuffer.getInt();
            this.res = byteBuffer.getInt();
            this.scene = ProtoSerializer.unMarshallString(byteBuffer);
            ProtoSerializer.unmarshallCollection(byteBuffer, this.userInfos, KKUserInfo.class);
        } catch (BufferUnderflowException e) {
            // A truncated buffer surfaces as InvalidProtocolData, so callers handle one checked
            // exception. Fields read before the underflow keep their new values.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        return "PCS_GetRecommendUserRes{myUid=" + this.myUid + ", seqId=" + this.seqId + ", appId=" + this.appId + ", res=" + this.res + ", scene='" + this.scene + "', userInfos count=" + this.userInfos.size() + '}';
    }
}
