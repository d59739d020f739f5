/*
 * Carries a list of strings behind appId, uid and seqId, with matching encode and decode paths.
 * size() is the 12 header bytes plus the list's serialized size.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class StringListReq implements Packet {
    public ArrayList<String> items = new ArrayList<>();
    public int appId;
    public int seqId;
    public int uid;

    @Override // sg.bigo.svcapi.Packet
    public final int size() {
        return ProtoSerializer.calcMarshallSize(this.items) + 12;
    }

    @Override // sg.bigo.svcapi.Packet
    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.appId);
        byteBuffer.putInt(this.uid);
        byteBuffer.putInt(this.seqId);
        // Elements are written with String.class, the same type unmarshall passes when reading
        // them back.
        ProtoSerializer.marshall(byteBuffer, this.items, String.class);
        return byteBuffer;
    }

    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.appId = byteBuffer.getInt();
            this.uid = byteBuffer.getInt();
            this.seqId = byteBuffer.getInt();
            // Items are added to the existing list, so decoding into an instance that already
            // holds items keeps the old ones in front.
            ProtoSerializer.unmarshallCollection(byteBuffer, this.items, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override // sg.bigo.svcapi.Packet
    public final int uri() {
        return 514845;
    }

    @Override // sg.bigo.svcapi.Packet
    public final int seq() {
        return this.seqId;
    }

    @Override // sg.bigo.svcapi.Packet
    public final void setSeq(int seq) {
        this.seqId = seq;
    }

}
