/*
 * A reply that is only decoded: appId, uid and seqId, then a map from string keys to integer
 * values, then a trailing resCode. size and marshall throw.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final  class StringIntMapRes implements Packet {
    public HashMap<String, Integer> extra = new HashMap<>();
    public int resCode;
    public int appId;
    public int seqId;
    public int uid;

    @Override // sg.bigo.svcapi.Packet
    public final int size() {
        throw new UnsupportedOperationException();
    }

    @Override // sg.bigo.svcapi.Packet
    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override // sg.bigo.svcapi.Packet
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.appId = byteBuffer.getInt();
            this.uid = byteBuffer.getInt();
            this.seqId = byteBuffer.getInt();
            // The map is read before resCode, so resCode is reached only after the whole map has
            // been consumed. Entries are added to the existing extra map.
            ProtoSerializer.readMap(byteBuffer, this.extra, String.class, Integer.class);
            this.resCode = byteBuffer.getInt();
        } catch (BufferUnderflowException e) {
            // Prints the underflow trace before rethrowing it wrapped in InvalidProtocolData.
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

    @Override // sg.bigo.svcapi.Packet
    public final int uri() {
        return 515101;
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
