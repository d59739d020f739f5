/*
 * Request packet carrying seqId and uid ints, a list of Long ids, a type int and a description
 * string. marshall and unmarshall walk that same order. Because the list sits in the middle, type
 * can only be located after the list's encoded bytes. Underflow while reading becomes
 * InvalidProtocolData, and toString lists every field.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class UserNegativeFeedbackReq implements Packet {
    public String description;
    /**
     * Declared as List but backed by an ArrayList; it starts empty so size and marshall work
     * without setup and unmarshallCollection has a list to fill.
     */
    public List<Long> notInterestPostIds = new ArrayList();
    public int seqId;
    public int type;
    public int uid;

    public final int uri() {
        return 1847325;
    }

    public final int seq() {
        return this.seqId;
    }

    public final void setSeq(int seqId) {
        this.seqId = seqId;
    }

    public final int size() {
        // 12 counts seqId, uid and type at 4 bytes each; the list and description sizes come from
        // ProtoSerializer.
        return ((12 + ProtoSerializer.calcMarshallSize(this.notInterestPostIds)) + ProtoSerializer.calcMarshallSize(this.description));
    }

    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.seqId);
        byteBuffer.putInt(this.uid);
        ProtoSerializer.marshall(byteBuffer, this.notInterestPostIds, Long.class);
        // type follows the variable-length list, so its offset depends on how many ids were
        // written.
        byteBuffer.putInt(this.type);
        ProtoSerializer.marshall(byteBuffer, this.description);
        return byteBuffer;
    }

    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.seqId = byteBuffer.getInt();
            this.uid = byteBuffer.getInt();
            ProtoSerializer.unmarshallCollection(byteBuffer, this.notInterestPostIds, Long.class);
            this.type = byteBuffer.getInt();
            this.description = ProtoSerializer.unMarshallString(byteBuffer);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("PCS_UserNegativeFeedbackReq{").append("seqId = ").append(this.seqId).append(" ").append("uid = ").append(this.uid).append(" ").append("notInterestPostIds = ").append(this.notInterestPostIds.toString()).append(" ").append("type = ").append(this.type).append(" ").append("description = ").append(this.description);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
