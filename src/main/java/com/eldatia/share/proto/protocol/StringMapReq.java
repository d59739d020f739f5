/*
 * A request that is only encoded: appId, uid, seqId, a one-byte flag, then a string-to-string map.
 * unmarshall throws.
 */
package com.eldatia.share.proto.protocol;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final  class StringMapReq implements Packet {
    public byte flag;
    public Map<String, String> extra = new HashMap<>();
    public int appId;
    public int seqId;
    public int uid;

    @Override // sg.bigo.svcapi.Packet
    public final int uri() {
        return 768285;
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
        // 13 is three 4-byte ints plus the one-byte flag; the map's serialized size is added on
        // top.
        return ProtoSerializer.calcMarshallSize(this.extra) + 13;
    }

    @Override // sg.bigo.svcapi.Packet
    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.appId);
        byteBuffer.putInt(this.uid);
        byteBuffer.putInt(this.seqId);
        byteBuffer.put(this.flag);
        // The map is written last, after flag, with String.class as its value type.
        ProtoSerializer.marshall(byteBuffer, this.extra, String.class);
        return byteBuffer;
    }

    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        throw new UnsupportedOperationException("unmarshall");
    }

}
