/*
 * Receive-only reply that decodes four ints (appId, seqId, uid and resCode) and then an
 * Integer-to-Byte map through ProtoSerializer.readMap. marshall throws
 * UnsupportedOperationException, so this packet is only filled by unmarshall. size still reports
 * the length that this layout would take.
 */
package com.eldatia.share.proto.protocol;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class FollowOptionMapRes implements Packet {
    public int appId;
    /**
     * Starts empty on each new instance; unmarshall hands it to readMap to be filled with the
     * decoded entries.
     */
    public Map<Integer, Byte> optionMap = new HashMap();
    public int resCode;
    public int seqId;
    public int uid;

    @Override
    public final int uri() {
        return 847645;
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
        // Four 4-byte ints (16 bytes), plus whatever calcMarshallSize reports for the current map.
        return (((((0 + 4) + 4) + 4) + 4) + ProtoSerializer.calcMarshallSize(this.optionMap));
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        this.appId = in.getInt();
        this.seqId = in.getInt();
        this.uid = in.getInt();
        this.resCode = in.getInt();
        ProtoSerializer.readMap(in, this.optionMap, Integer.class, Byte.class);
    }

    @Override
    public final String toString() {
        StringBuilder b = new StringBuilder();
        // Masking with 4294967295L prints uid and seqId as unsigned, so an int of -1 appears as
        // 4294967295.
        b.append("uid:").append(((long) this.uid) & 4294967295L).append(" seqId:").append(((long) this.seqId) & 4294967295L).append("resCode:").append(this.resCode).append(" size:").append(this.optionMap.size());
        for (Integer i : this.optionMap.keySet()) {
            // Re-boxing i.intValue() looks up the same key that the loop is currently visiting.
            b.append(" " + i).append(":").append(this.optionMap.get(Integer.valueOf(i.intValue())));
        }
        return b.toString();
    }
}
