/*
 * A request that is only encoded: appId, uid, seqId and a flag byte, then a list of integer tag
 * ids followed by a list of tag strings. unmarshall throws.
 */
package com.eldatia.share.proto.protocol;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final  class TagListReq implements Packet {
    public byte flag;
    public int seqId;
    public List<Integer> tagIds = new ArrayList();
    public List<String> tags = new ArrayList();
    public int appId;
    public int uid;

    @Override // sg.bigo.svcapi.Packet
    public final int uri() {
        return 768797;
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
        // 13 fixed bytes (three ints and the flag) plus each list's serialized size, matching what
        // marshall writes.
        return (ProtoSerializer.calcMarshallSize(this.tagIds) + 13) + ProtoSerializer.calcMarshallSize(this.tags);
    }

    @Override // sg.bigo.svcapi.Packet
    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.appId);
        byteBuffer.putInt(this.uid);
        byteBuffer.putInt(this.seqId);
        byteBuffer.put(this.flag);
        // tagIds is written before tags. Each list carries its own size, and no check ties their
        // lengths together.
        ProtoSerializer.marshall(byteBuffer, this.tagIds, Integer.class);
        ProtoSerializer.marshall(byteBuffer, this.tags, String.class);
        return byteBuffer;
    }

    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        throw new UnsupportedOperationException("unMarshall");
    }

}
