/*
 * Carries a one-key share request: sender ids, display name and photo, share session and language,
 * a list of short type codes, and room details. marshall and unmarshall walk the same fields in
 * the same order. size adds up those same fields, so a buffer of that many bytes fits one marshall
 * call. seq and setSeq read and write seqId, which is also the second int on the wire.
 */
package com.eldatia.share.proto.protocol;

import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class OneKeyShareReq implements Packet {
    public int appId;
    public int seqId;
    public int uid;
    public String nickName;
    public String photoUrl;
    public int actorUid;
    public String shareSid;
    public String clientLanguage;
    public Vector<Short> typeList;
    public long gid;
    public byte shareMode;
    public int reserve;
    public String roomTitle;
    public int yyuid;
    public byte roomType;

    /**
     * The field order mirrors marshall exactly, and moving any field on one side shifts every
     * later field. A short buffer raises BufferUnderflowException, which is not wrapped here.
     */
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        this.appId = byteBuffer.getInt();
        this.seqId = byteBuffer.getInt();
        this.uid = byteBuffer.getInt();
        this.nickName = ProtoSerializer.unMarshallString(byteBuffer);
        this.photoUrl = ProtoSerializer.unMarshallString(byteBuffer);
        this.actorUid = byteBuffer.getInt();
        this.shareSid = ProtoSerializer.unMarshallString(byteBuffer);
        this.clientLanguage = ProtoSerializer.unMarshallString(byteBuffer);
        ProtoSerializer.unmarshallCollection(byteBuffer, this.typeList, Short.class);
        this.gid = byteBuffer.getLong();
        this.shareMode = byteBuffer.get();
        this.reserve = byteBuffer.getInt();
        this.roomTitle = ProtoSerializer.unMarshallString(byteBuffer);
        this.yyuid = byteBuffer.getInt();
        this.roomType = byteBuffer.get();
    }

    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.appId);
        byteBuffer.putInt(this.seqId);
        byteBuffer.putInt(this.uid);
        ProtoSerializer.marshall(byteBuffer, this.nickName);
        ProtoSerializer.marshall(byteBuffer, this.photoUrl);
        byteBuffer.putInt(this.actorUid);
        ProtoSerializer.marshall(byteBuffer, this.shareSid);
        ProtoSerializer.marshall(byteBuffer, this.clientLanguage);
        ProtoSerializer.marshall(byteBuffer, this.typeList, Short.class);
        byteBuffer.putLong(this.gid);
        byteBuffer.put(this.shareMode);
        byteBuffer.putInt(this.reserve);
        ProtoSerializer.marshall(byteBuffer, this.roomTitle);
        byteBuffer.putInt(this.yyuid);
        byteBuffer.put(this.roomType);
        return byteBuffer;
    }

    public final int size() {
        // The fixed part is 34 bytes: 16 for appId, seqId, uid and actorUid, 8 for gid, 1 for
        // shareMode, 4 for reserve, 4 for yyuid and 1 for roomType. Added to that are the
        // serializer sizes of the five strings and of typeList.
        return ((((((((((ProtoSerializer.calcMarshallSize(this.nickName) + 16) + ProtoSerializer.calcMarshallSize(this.photoUrl)) + ProtoSerializer.calcMarshallSize(this.shareSid)) + ProtoSerializer.calcMarshallSize(this.clientLanguage)) + ProtoSerializer.calcMarshallSize(this.typeList)) + 8) + 1) + 4) + ProtoSerializer.calcMarshallSize(this.roomTitle)) + 4) + 1;
    }

    public final int uri() {
        return 623389;
    }

    public final int seq() {
        return this.seqId;
    }

    public final void setSeq(int seq) {
        this.seqId = seq;
    }

    public final String toString() {
        // uid is widened to long and masked with 4294967295L so it prints as unsigned; for
        // example, a uid of -1 prints as 4294967295. The other ints print signed.
        return "PCS_OneKeyShareReq{appid=" + this.appId + ", seqId=" + this.seqId + ", uid=" + (((long) this.uid) & 4294967295L) + ", nickName='" + this.nickName + '\'' + ", photoUrl='" + this.photoUrl + '\'' + ", actor_uid=" + this.actorUid + ", share_sid='" + this.shareSid + '\'' + ", clientLanguage='" + this.clientLanguage + '\'' + ", typeList=" + this.typeList + ", gid='" + this.gid + '\'' + ", shareMode='" + this.shareMode + '\'' + ", reserve=" + this.reserve + ", roomTitle=" + this.roomTitle + ", yyuid=" + this.yyuid + ", roomType=" + this.roomType + '}';
    }
}
