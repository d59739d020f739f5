/*
 * Request packet with three ints, a type byte, a content string and a string-to-string params map.
 * marshall writes appId, uid, seqId, type, content, params. unmarshall reads them back in that
 * order and wraps buffer underflow in InvalidProtocolData.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class ExtraParamsReq implements Packet {
    public int appId;
    public String content;
    /**
     * Empty by default, so size and marshall have a map to work on and readMap has one to fill.
     */
    public HashMap<String, String> params = new HashMap();
    public int seqId;
    public byte type;
    public int uid;

    public final int uri() {
        return 1019933;
    }

    public final int seq() {
        return this.seqId;
    }

    public final void setSeq(int seqId) {
        this.seqId = seqId;
    }

    public final int size() {
        // 13 is three ints plus the type byte (3 × 4 + 1); content and params add their
        // ProtoSerializer sizes.
        return ((13 + ProtoSerializer.calcMarshallSize(this.params)) + ProtoSerializer.calcMarshallSize(this.content));
    }

    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.appId);
        byteBuffer.putInt(this.uid);
        byteBuffer.putInt(this.seqId);
        byteBuffer.put(this.type);
        // content is written before params; unmarshall must read the string first to find where
        // the map begins.
        ProtoSerializer.marshall(byteBuffer, this.content);
        ProtoSerializer.marshall(byteBuffer, this.params, String.class);
        return byteBuffer;
    }

    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.appId = byteBuffer.getInt();
            this.uid = byteBuffer.getInt();
            this.seqId = byteBuffer.getInt();
            this.type = byteBuffer.get();
            this.content = ProtoSerializer.unMarshallString(byteBuffer);
            ProtoSerializer.readMap(byteBuffer, this.params, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
