/*
 * Decodes a page of followed-user search results: app id, sequence number, result code, a total
 * count and a list of FollowItem entries. It is receive-only, so marshall and size throw
 * UnsupportedOperationException. seq and setSeq share seqId with the decoded header.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import com.eldatia.share.proto.model.FollowItem;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class SearchShortVideoFollowUserRes implements Packet {
    public int appId;
    public int seqId;
    public int resCode;
    /**
     * total is taken as sent and is never checked against followUserList.size().
     */
    public int total;
    public List<FollowItem> followUserList = new ArrayList();

    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.appId = byteBuffer.getInt();
            this.seqId = byteBuffer.getInt();
            this.resCode = byteBuffer.getInt();
            this.total = byteBuffer.getInt();
            // The list comes after the four header ints. A truncated header or list raises
            // BufferUnderflowException, which the catch below turns into InvalidProtocolData.
            ProtoSerializer.unmarshallCollection(byteBuffer, this.followUserList, FollowItem.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException("PCS_SearchShortVideoMusicInfoRes can not marshall");
    }

    public final int size() {
        throw new UnsupportedOperationException("PCS_SearchShortVideoMusicInfoRes can not size");
    }

    public final int uri() {
        return 1814557;
    }

    public final int seq() {
        return this.seqId;
    }

    public final void setSeq(int seq) {
        this.seqId = seq;
    }

    public final String toString() {
        // The list prints through its own toString, so each entry appears as FollowItem renders
        // it.
        return "PCS_SearchShortVideoFollowUserRes{appId=" + this.appId + ",seqId=" + this.seqId + ",resCode=" + this.resCode + ",total=" + this.total + ",followUserList=" + this.followUserList + '}';
    }
}
