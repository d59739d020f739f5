/*
 * Request packet with protocol URI 770077: three ints (appId, uid, seqId) followed by a
 * String-to-String map written through ProtoSerializer. size(), marshall and unmarshall must agree
 * on this exact layout and order, so a new field means changing all three. A buffer that runs out
 * while decoding surfaces as InvalidProtocolData, not BufferUnderflowException. seq() and setSeq()
 * read and write the same seqId that goes on the wire.
 */
package com.eldatia.share.proto.user;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class UserExtraInfoRequest implements Packet {
    public int appId;
    public int uid;
    public int seqId;
    /**
     * Starts non-null so marshall and size work with no extras; unmarshall passes this same
     * instance to readMap to fill.
     */
    public Map<String, String> extras = new HashMap<>();

    @Override // sg.bigo.svcapi.Packet
    public final int uri() {
        return 770077;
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
        // 12 is the three 4-byte ints written before the map; the map's share comes from
        // ProtoSerializer.
        return ProtoSerializer.calcMarshallSize(this.extras) + 12;
    }

    @Override // sg.bigo.svcapi.Packet
    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.appId);
        byteBuffer.putInt(this.uid);
        byteBuffer.putInt(this.seqId);
        ProtoSerializer.marshall(byteBuffer, this.extras, String.class);
        return byteBuffer;
    }

    @Override // sg.bigo.svcapi.Packet
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.appId = byteBuffer.getInt();
            this.uid = byteBuffer.getInt();
            this.seqId = byteBuffer.getInt();
            ProtoSerializer.readMap(byteBuffer, this.extras, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
