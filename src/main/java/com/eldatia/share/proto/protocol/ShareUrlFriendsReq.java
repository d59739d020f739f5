/*
 * A request for a share link that is only encoded. marshall writes appId, uid, seqId and
 * shareType, then the language string, actorUid, flag and the nested topicInfo, and size() adds up
 * the same parts. unmarshall always throws.
 */
package com.eldatia.share.proto.protocol;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class ShareUrlFriendsReq implements Packet {
    public int flag;
    /**
     * Must be non-null before size(), marshall or toString is called, since each one reads from
     * it.
     */
    public LongKeyRecord topicInfo;
    public int shareType;
    public int appId;
    public int actorUid;
    public String clientLanguage;
    public int seqId;
    public int uid;

    @Override // sg.bigo.svcapi.Packet
    public final int uri() {
        return 627229;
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
        // The 24 fixed bytes are the six 4-byte ints appId, uid, seqId, shareType, actorUid and
        // flag. The string and topicInfo add their own encoded sizes.
        return (ProtoSerializer.calcMarshallSize(this.clientLanguage) + 24) + this.topicInfo.size();
    }

    public final String toString() {
        int appId = this.appId;
        int uid = this.uid;
        int seqId = this.seqId;
        int shareType = this.shareType;
        String clientLanguage = this.clientLanguage;
        int actorUid = this.actorUid;
        int flag = this.flag;
        // Prints topicInfo's key, type and name individually instead of using its own toString.
        return "PCS_GetShareUrlFrofriendsReq data = {appid = " + appId + ", uid = " + uid + ", seqId = " + seqId + ", shareType = " + shareType + ", clientLanguage = " + clientLanguage + ", actor_uid = " + actorUid + ", flag = " + flag + ", topicInfo = { topicId = " + this.topicInfo.key + ", topicType = " + ((int) this.topicInfo.type) + ", topicName = " + this.topicInfo.name + "} }";
    }

    @Override // sg.bigo.svcapi.Packet
    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.appId);
        byteBuffer.putInt(this.uid);
        byteBuffer.putInt(this.seqId);
        byteBuffer.putInt(this.shareType);
        ProtoSerializer.marshall(byteBuffer, this.clientLanguage);
        byteBuffer.putInt(this.actorUid);
        byteBuffer.putInt(this.flag);
        this.topicInfo.marshall(byteBuffer);
        return byteBuffer;
    }

    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        throw new UnsupportedOperationException("PCS_GetShareUrlFrofriendsReq cannot unMarshall.");
    }
}
