/*
 * Packet carrying an appId, a short kind, key and value strings and, last, seqId. size normalizes
 * key before measuring it, so size changes state, and calling it before marshall means marshall
 * writes the normalized key. unmarshall reads the same order and wraps underflow in
 * InvalidProtocolData.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class ServiceInfo implements Packet {
    public int appId;
    public int seqId;
    public short kind;
    public String key;
    public String value;

    public final int size() {
        // Reassigns key with ProtoSerializer.normalizeString; value is not passed through it.
        this.key = ProtoSerializer.normalizeString(this.key);
        // 10 is appId and seqId at 4 bytes each plus kind at 2.
        return ((10 + ProtoSerializer.calcMarshallSize(this.key)) + ProtoSerializer.calcMarshallSize(this.value));
    }

    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.appId);
        byteBuffer.putShort(this.kind);
        ProtoSerializer.marshall(byteBuffer, this.key);
        ProtoSerializer.marshall(byteBuffer, this.value);
        // seqId comes last, after both strings, so readers must consume the strings first.
        byteBuffer.putInt(this.seqId);
        return byteBuffer;
    }

    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.appId = byteBuffer.getInt();
            this.kind = byteBuffer.getShort();
            this.key = ProtoSerializer.unMarshallString(byteBuffer);
            this.value = ProtoSerializer.unMarshallString(byteBuffer);
            this.seqId = byteBuffer.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public final int uri() {
        return 136989;
    }

    public final int seq() {
        return this.seqId;
    }

    public final void setSeq(int seqId) {
        this.seqId = seqId;
    }
}
