/*
 * Receive-only reply listing FollowItem entries. unmarshall reads appId, seqId, uid, resCode,
 * total and an option byte, then userInfoList through ProtoSerializer, and finally newFansCount
 * only if bytes remain. marshall throws UnsupportedOperationException and size returns 0. toString
 * prints uid and seqId as unsigned and each item through its own toString.
 */
package com.eldatia.share.proto.protocol;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import com.eldatia.share.proto.model.FollowItem;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class UserInfoListRes implements Packet {
    public int appId;
    public int newFansCount;
    public byte option;
    public int resCode;
    public int seqId;
    public int total;
    public int uid;
    public List<FollowItem> userInfoList = new ArrayList();

    @Override
    public final int uri() {
        return 846621;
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
        return 0;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        this.appId = in.getInt();
        this.seqId = in.getInt();
        this.uid = in.getInt();
        this.resCode = in.getInt();
        this.total = in.getInt();
        // option is one byte, so the collection starts 21 bytes into the body.
        this.option = in.get();
        ProtoSerializer.unmarshallCollection(in, this.userInfoList, FollowItem.class);
        // A body that ends right after the list still decodes, leaving newFansCount at its
        // previous value, which is 0 on a new object. There is no try/catch here, so an underflow
        // leaves as BufferUnderflowException rather than InvalidProtocolData.
        if (in.remaining() > 0) {
            this.newFansCount = in.getInt();
        }
    }

    @Override
    public final String toString() {
        StringBuilder b = new StringBuilder();
        // The masks give unsigned output, so a seqId of -1 shows as 4294967295.
        b.append("seqId:").append(((long) this.seqId) & 4294967295L).append(" uid:").append(((long) this.uid) & 4294967295L).append("resCode:").append(this.resCode).append("total:").append(this.total).append("option:").append(this.option);
        for (FollowItem item : this.userInfoList) {
            b.append(" userInfo-").append(item.toString());
        }
        b.append(" newFansCount:").append(this.newFansCount);
        return b.toString();
    }
}
