/*
 * A share-link reply that can be both encoded and decoded: three ints (appId, uid, seqId) followed
 * by the url, content and title strings. size(), marshall and unmarshall all follow this order,
 * and decoding tolerates a missing title.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class ShareUrlFriendsRes implements Packet {
    public int appId;
    public String content;
    public int seqId;
    public String title;
    public String url;
    public int uid;

    @Override // sg.bigo.svcapi.Packet
    public final int uri() {
        return 627485;
    }

    @Override // sg.bigo.svcapi.Packet
    public final int seq() {
        return this.seqId;
    }

    @Override // sg.bigo.svcapi.Packet
    public final void setSeq(int seq) {
        this.seqId = seq;
    }

    @Override // sg.bigo.svcapi.Packet
    public final int size() {
        // 12 covers the three ints, and each string adds its own serialized size, so any change to
        // the string fields must be mirrored here.
        return ProtoSerializer.calcMarshallSize(this.url) + 12 + ProtoSerializer.calcMarshallSize(this.content) + ProtoSerializer.calcMarshallSize(this.title);
    }

    @Override // sg.bigo.svcapi.Packet
    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.appId);
        byteBuffer.putInt(this.uid);
        byteBuffer.putInt(this.seqId);
        // The strings are written as url, content, title, which is the sequence unmarshall reads
        // them back in.
        ProtoSerializer.marshall(byteBuffer, this.url);
        ProtoSerializer.marshall(byteBuffer, this.content);
        ProtoSerializer.marshall(byteBuffer, this.title);
        return byteBuffer;
    }

    /**
     * A buffer that ends before url or content is complete raises InvalidProtocolData.
     */
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.appId = byteBuffer.getInt();
            this.uid = byteBuffer.getInt();
            this.seqId = byteBuffer.getInt();
            this.url = ProtoSerializer.unMarshallString(byteBuffer);
            this.content = ProtoSerializer.unMarshallString(byteBuffer);
            // title 为可选字段，缺失时保持为 null
            if (byteBuffer.remaining() > 0) {
                this.title = ProtoSerializer.unMarshallString(byteBuffer);
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public final String toString() {
        // appId, uid and seqId are masked to unsigned, so a value of -1 prints as 4294967295.
        return "PCS_GetShareUrlFrofriendsRes data = { appid:" + (((long) this.appId) & 4294967295L) + ", uid:" + (((long) this.uid) & 4294967295L) + ", seqId:" + (((long) this.seqId) & 4294967295L) + ", url:" + this.url + ", content:" + this.content + ", title:" + this.title + "}";
    }
}
