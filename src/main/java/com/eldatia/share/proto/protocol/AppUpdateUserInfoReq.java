/*
 * Request packet sending a uid's string-to-string map, uinfos, under an appId. It is marshalled as
 * appId, uid, seqId, then the map through ProtoSerializer. unmarshall reads the same order and
 * turns buffer underflow into InvalidProtocolData.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class AppUpdateUserInfoReq implements Packet {
    public int appId;
    public int seqId;
    public int uid;
    /**
     * Starts as an empty map, so size and marshall work without setup and unmarshall has a map for
     * readMap to fill.
     */
    public HashMap<String, String> uinfos = new HashMap();

    public final int size() {
        // 12 is the three ints at 4 bytes each; the map's encoded size comes from ProtoSerializer.
        return (12 + ProtoSerializer.calcMarshallSize(this.uinfos));
    }

    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.appId);
        // uid precedes seqId on the wire, unlike the field order above.
        byteBuffer.putInt(this.uid);
        byteBuffer.putInt(this.seqId);
        ProtoSerializer.marshall(byteBuffer, this.uinfos, String.class);
        return byteBuffer;
    }

    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.appId = byteBuffer.getInt();
            this.uid = byteBuffer.getInt();
            this.seqId = byteBuffer.getInt();
            ProtoSerializer.readMap(byteBuffer, this.uinfos, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public final int uri() {
        return 518173;
    }

    public final int seq() {
        return this.seqId;
    }

    public final void setSeq(int seqId) {
        this.seqId = seqId;
    }

    public final String toString() {
        return "PCS_AppUpdateUserInfo{appId=" + this.appId + ", seqId=" + this.seqId + ", uid=" + this.uid + ", uinfos=" + this.uinfos.toString() + "}";
    }
}
