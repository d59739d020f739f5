/*
 * Receive-only reply that decodes myUid, appId, seqId and ret, then a map from Integer uid to
 * KKUserInfo read by ProtoSerializer.readMap. size and marshall both throw
 * UnsupportedOperationException, so only unmarshall fills this packet. A BufferUnderflowException
 * from any read is rethrown as InvalidProtocolData, and fields read before the failure keep their
 * new values.
 */
package com.eldatia.share.proto.protocol;

import com.eldatia.share.proto.user.KKUserInfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class GetKKUserInfoRes implements Packet {
    public int appId;
    public int myUid;
    public int ret;
    public int seqId;
    public HashMap<Integer, KKUserInfo> userInfoMap = new HashMap();

    @Override
    public final int uri() {
        return 819485;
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
    public final ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // Same header order as GetKKUserInfoReq (myUid, appId, seqId), followed here by ret.
            this.myUid = in.getInt();
            this.appId = in.getInt();
            this.seqId = in.getInt();
            this.ret = in.getInt();
            // KKUserInfo values are decoded by class through ProtoSerializer. Only
            // BufferUnderflowException is converted by the catch below.
            ProtoSerializer.readMap(in, this.userInfoMap, Integer.class, KKUserInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        return "PCS_GetKKUserInfoRes{myUid=" + this.myUid + ", appId=" + this.appId + ", seqId=" + this.seqId + ", ret=" + this.ret + ", userInfoMap=" + this.userInfoMap + '}';
    }
}
