/*
 * Packet carrying a map from integer type to integer count, followed by an opRes flag byte.
 * marshall and unmarshall use the same order. seqId is private and is reached only through seq and
 * setSeq.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class TypeCountRes implements Packet {
    public int uid;
    private int seqId;
    public HashMap<Integer, Integer> typeCountMap = new HashMap<>();
    public boolean opRes;

    @Override
    public final int uri() {
        return 822301;
    }

    @Override
    public final int seq() {
        return this.seqId;
    }

    @Override
    public final void setSeq(int seq) {
        this.seqId = seq;
    }

    @Override
    public final int size() {
        // 8 covers uid and seqId, and 1 covers the opRes byte.
        return (((ProtoSerializer.calcMarshallSize(this.typeCountMap) + 8) + 1));
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putInt(this.uid);
        buffer.putInt(this.seqId);
        ProtoSerializer.marshall(buffer, this.typeCountMap, Integer.class);
        buffer.put(this.opRes ? (byte) 1 : (byte) 0);
        return buffer;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            this.uid = bb.getInt();
            this.seqId = bb.getInt();
            // The map is read before the flag, so opRes is the packet's last byte.
            ProtoSerializer.readMap(bb, this.typeCountMap, Integer.class, Integer.class);
            // Only a byte equal to 1 gives true; marshall writes 1 or 0.
            this.opRes = bb.get() == (byte) 1;
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        // seqId is printed as unsigned, so -1 shows as 4294967295.
        builder.append(" seqId:").append(((long) this.seqId) & 4294967295L);
        builder.append(" opRes:").append(this.opRes);
        builder.append(" typeCountMap:").append(this.typeCountMap);
        return builder.toString();
    }
}
