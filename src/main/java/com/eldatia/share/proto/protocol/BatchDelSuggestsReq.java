/*
 * Request packet naming a list of uids under an appId. appId and seqId go out as ints, then
 * delUids as an Integer collection encoded by ProtoSerializer, and they are read back in the same
 * order.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class BatchDelSuggestsReq implements Packet {
    public int appId;
    /**
     * Initialized empty so size and marshall can handle a list that was never set, and so
     * unmarshallCollection has this list to fill.
     */
    public ArrayList<Integer> delUids = new ArrayList();
    public int seqId;

    public final int uri() {
        return 1821725;
    }

    public final int seq() {
        return this.seqId;
    }

    public final void setSeq(int seqId) {
        this.seqId = seqId;
    }

    public final int size() {
        // 8 for appId and seqId; the list's encoded size comes from ProtoSerializer.
        return (8 + ProtoSerializer.calcMarshallSize(this.delUids));
    }

    public final String toString() {
        return "PCS_BatchDelSuggestsReq{appId=" + this.appId + ",seqId=" + this.seqId + ",delUids=" + this.delUids + "}";
    }

    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.appId);
        byteBuffer.putInt(this.seqId);
        ProtoSerializer.marshall(byteBuffer, this.delUids, Integer.class);
        return byteBuffer;
    }

    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.appId = byteBuffer.getInt();
            this.seqId = byteBuffer.getInt();
            // If reading runs past the end with a BufferUnderflowException, it is rethrown as
            // InvalidProtocolData.
            ProtoSerializer.unmarshallCollection(byteBuffer, this.delUids, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
